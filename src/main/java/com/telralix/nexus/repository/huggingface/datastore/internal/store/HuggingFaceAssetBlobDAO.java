package com.telralix.nexus.repository.huggingface.datastore.internal.store;

import org.sonatype.nexus.repository.content.store.AssetBlobDAO;

/**
 * Huggingface {@link AssetBlobDAO}.
 *
 */
public interface HuggingFaceAssetBlobDAO
    extends AssetBlobDAO
{

}

package com.telralix.nexus.repository.huggingface.datastore.internal.store;

import org.sonatype.nexus.repository.content.store.AssetDAO;

/**
 * Huggingface {@link AssetDAO}.
 *
 */
public interface HuggingFaceAssetDAO
    extends AssetDAO
{
}

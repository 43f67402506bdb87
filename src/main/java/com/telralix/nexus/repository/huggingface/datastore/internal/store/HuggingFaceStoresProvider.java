package com.telralix.nexus.repository.huggingface.datastore.internal.store;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import org.sonatype.nexus.repository.content.store.FormatStoreSupport;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Huggingface {@link FormatStoreSupport}.
 *
 */
@Qualifier(HuggingFaceFormat.NAME)
public class HuggingFaceStoresProvider
    extends FormatStoreSupport<HuggingFaceContentRepositoryDAO, HuggingFaceComponentDAO, HuggingFaceAssetDAO, HuggingFaceAssetBlobDAO, HuggingFaceBrowseNodeDAO>
{
}

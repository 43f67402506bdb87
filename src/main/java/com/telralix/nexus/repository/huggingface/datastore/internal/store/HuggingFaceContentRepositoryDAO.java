package com.telralix.nexus.repository.huggingface.datastore.internal.store;

import org.sonatype.nexus.repository.content.store.ContentRepositoryDAO;

/**
 * Huggingface {@link ContentRepositoryDAO}.
 *
 */
public interface HuggingFaceContentRepositoryDAO
    extends ContentRepositoryDAO
{

}

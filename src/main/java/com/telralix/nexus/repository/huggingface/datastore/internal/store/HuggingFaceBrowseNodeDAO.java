package com.telralix.nexus.repository.huggingface.datastore.internal.store;

import org.sonatype.nexus.repository.content.browse.store.BrowseNodeDAO;

/**
 * Huggingface {@link BrowseNodeDAO}.
 *
 */
public interface HuggingFaceBrowseNodeDAO
    extends BrowseNodeDAO
{
}

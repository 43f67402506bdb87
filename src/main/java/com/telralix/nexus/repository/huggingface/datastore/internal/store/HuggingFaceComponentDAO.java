package com.telralix.nexus.repository.huggingface.datastore.internal.store;

import org.sonatype.nexus.repository.content.store.ComponentDAO;

/**
 * Huggingface {@link ComponentDAO}.
 *
 */
public interface HuggingFaceComponentDAO
    extends ComponentDAO
{

}

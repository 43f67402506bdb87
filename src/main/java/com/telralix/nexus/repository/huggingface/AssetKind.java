/*
 * Asset kinds for this format; the content facet tags stored files FILE and revisions REVISION.
 */
package com.telralix.nexus.repository.huggingface;

public enum AssetKind { FILE, REVISION, COLLECTIONS, MODELS, DATASETS, SPACES, OTHER }

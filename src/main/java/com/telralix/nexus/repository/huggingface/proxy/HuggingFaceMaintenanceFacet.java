/*
 * Maintenance facet for Hugging Face repositories that reuses LastAssetMaintenanceFacet unchanged;
 * prototype scope creates a new instance on each lookup.
 */
package com.telralix.nexus.repository.huggingface.proxy;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import org.sonatype.nexus.repository.content.maintenance.LastAssetMaintenanceFacet;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Qualifier(HuggingFaceFormat.NAME)
@Component
@Scope("prototype")
public class HuggingFaceMaintenanceFacet
    extends LastAssetMaintenanceFacet
{
}

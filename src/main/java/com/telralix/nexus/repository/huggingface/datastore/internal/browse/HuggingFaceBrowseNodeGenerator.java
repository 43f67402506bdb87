/*
 * Builds browse tree paths for this format by having HuggingFaceBrowseNodeGeneratorHelper compute
 * a path for an asset or its component. BrowsePathBuilder then turns that path into browse path
 * segments.
 */
package com.telralix.nexus.repository.huggingface.datastore.internal.browse;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;
import com.telralix.nexus.repository.huggingface.internal.browse.HuggingFaceBrowseNodeGeneratorHelper;

import jakarta.inject.Singleton;

import java.util.List;

import org.sonatype.nexus.repository.browse.node.BrowsePath;
import org.sonatype.nexus.repository.browse.node.BrowsePathBuilder;
import org.sonatype.nexus.repository.content.Asset;
import org.sonatype.nexus.repository.content.browse.ComponentPathBrowseNodeGenerator;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Singleton
@Component
@Qualifier(HuggingFaceFormat.NAME)
public class HuggingFaceBrowseNodeGenerator extends ComponentPathBrowseNodeGenerator {

  /**
   * Only the boolean passed to fromPaths differs between this method and computeComponentPaths:
   * false here, true there.
   */
  public List<BrowsePath> computeAssetPaths(final Asset asset) {
    return BrowsePathBuilder.fromPaths(HuggingFaceBrowseNodeGeneratorHelper.computeAssetPath(asset), false);
  }

  public List<BrowsePath> computeComponentPaths(final Asset asset) {
    return BrowsePathBuilder.fromPaths(HuggingFaceBrowseNodeGeneratorHelper.computeComponentPath(asset), true);
  }
}

package com.telralix.nexus.repository.huggingface.internal.browse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.sonatype.nexus.repository.content.Asset;

/**
 * Path segments of the browse nodes of a Hugging Face asset and of its component.
 */
public final class HuggingFaceBrowseNodeGeneratorHelper
{
  private HuggingFaceBrowseNodeGeneratorHelper() {
  }

  /**
   * The asset's path split on "/", without empty segments.
   */
  public static List<String> computeAssetPath(final Asset asset) {
    return Arrays.stream(asset.path().split("/")).filter(segment -> !segment.isEmpty()).collect(Collectors.toList());
  }

  /**
   * The component's namespace (when not empty), name and version; none for an asset without a
   * component, such as a revision or a listing.
   */
  public static List<String> computeComponentPath(final Asset asset) {
    List<String> segments = new ArrayList<>();
    asset.component().ifPresent(component -> {
      if (!component.namespace().isEmpty()) {
        segments.add(component.namespace());
      }
      segments.add(component.name());
      segments.add(component.version());
    });
    return segments;
  }
}

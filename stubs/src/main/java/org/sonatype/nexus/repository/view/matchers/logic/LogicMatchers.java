// Stand-in for the host's matcher combinations.
package org.sonatype.nexus.repository.view.matchers.logic;

import java.util.Arrays;

import org.sonatype.nexus.repository.view.Matcher;

public interface LogicMatchers
{
  static Matcher and(final Matcher... matchers) {
    return context -> Arrays.stream(matchers).allMatch(matcher -> matcher.matches(context));
  }
}

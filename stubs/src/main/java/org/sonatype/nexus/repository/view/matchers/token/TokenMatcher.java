// Stand-in for the host's path template matcher: {name} takes one segment, {name:regex} its regex, over the whole path.
package org.sonatype.nexus.repository.view.matchers.token;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Matcher;

public class TokenMatcher
    implements Matcher
{
  private static final Pattern TOKEN = Pattern.compile("\\{(\\w+)(?::([^}]+))?}");

  private final List<String> names = new ArrayList<>();

  private final Pattern pattern;

  public TokenMatcher(final String template) {
    StringBuilder regex = new StringBuilder();
    java.util.regex.Matcher token = TOKEN.matcher(template);
    int end = 0;
    while (token.find()) {
      names.add(token.group(1));
      regex.append(Pattern.quote(template.substring(end, token.start())))
          .append("(?<").append(token.group(1)).append('>')
          .append(token.group(2) == null ? "[^/]+" : token.group(2)).append(')');
      end = token.end();
    }
    pattern = Pattern.compile(regex.append(Pattern.quote(template.substring(end))).toString());
  }

  @Override
  public boolean matches(final Context context) {
    java.util.regex.Matcher path = pattern.matcher(context.getRequest().getPath());
    if (!path.matches()) {
      return false;
    }
    Map<String, String> tokens = new LinkedHashMap<>();
    names.forEach(name -> tokens.put(name, path.group(name)));
    context.getAttributes().set(State.class, new State(tokens));
    return true;
  }

  public static class State
  {
    private final Map<String, String> tokens;

    public State(final Map<String, String> tokens) {
      this.tokens = tokens;
    }

    public Map<String, String> getTokens() {
      return tokens;
    }
  }
}

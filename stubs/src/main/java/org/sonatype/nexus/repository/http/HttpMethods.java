// Stand-in for the host's HTTP method names.
package org.sonatype.nexus.repository.http;

public interface HttpMethods
{
  String GET = "GET";

  String HEAD = "HEAD";
}

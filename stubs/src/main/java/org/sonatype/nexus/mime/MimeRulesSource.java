// Stand-in for the host's source of format mime rules; the plugin only passes it on.
package org.sonatype.nexus.mime;

public interface MimeRulesSource
{
}

/*
 * Serves proxied Hugging Face content as a 200 response and copies the asset's attributes stored
 * under the Hugging Face format name onto it as HTTP headers, so those values reach the client.
 */
package com.telralix.nexus.repository.huggingface.proxy;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import java.util.Collections;

import org.sonatype.nexus.repository.content.Asset;
import org.sonatype.nexus.repository.http.HttpResponses;
import org.sonatype.nexus.repository.proxy.ProxyHandler;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Headers;
import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.Response;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * {@link ProxyHandler} that customizes returned headers
 *
 */
@Component
@Scope("prototype")
public class HuggingFaceProxyHandler extends ProxyHandler {
    @Override
    protected Response buildPayloadResponse(Context context, Payload payload) {
        Response response = HttpResponses.ok(payload);

        // Only Content payloads carry an Asset attribute; any other payload is returned as a plain
        // 200 with no extra headers.
        if (payload instanceof Content) {
            Asset asset = ((Content) payload).getAttributes().require(Asset.class);
            Headers headers = response.getHeaders();
            // Each attribute key becomes a header name and its value is turned into a string; set
            // replaces any header of that name already on the response.
            asset.attributes(HuggingFaceFormat.NAME).forEach(entry
                    -> headers.set(entry.getKey(), Collections.singleton(entry.getValue().toString())));
        }

        return response;
    }


}

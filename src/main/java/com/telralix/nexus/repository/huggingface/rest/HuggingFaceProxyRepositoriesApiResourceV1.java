package com.telralix.nexus.repository.huggingface.rest;

import jakarta.inject.Singleton;

import javax.ws.rs.Path;

import org.springframework.stereotype.Component;

/**
 * Provides effective Huggingface-specific proxy-repositories API resources under {@code /v1/}.
 */
@Component
@Singleton
@Path("/v1/repositories/huggingface/proxy")
public class HuggingFaceProxyRepositoriesApiResourceV1
    extends HuggingFaceProxyRepositoriesApiResource
{
}

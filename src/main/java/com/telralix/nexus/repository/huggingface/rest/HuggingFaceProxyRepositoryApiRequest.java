package com.telralix.nexus.repository.huggingface.rest;

/**
 * JSON body of the create and update calls of a Hugging Face proxy repository. Absent values are
 * null.
 */
public record HuggingFaceProxyRepositoryApiRequest(
    String name,
    String remoteUrl,
    String bearerToken,
    Integer contentMaxAge,
    Integer metadataMaxAge,
    Boolean strictContentTypeValidation)
{
}

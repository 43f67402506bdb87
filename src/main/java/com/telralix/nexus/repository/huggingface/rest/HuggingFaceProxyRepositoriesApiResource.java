/*
 * Turns a JSON request into a repository configuration for the Hugging Face proxy recipe and hands
 * it to the injected RepositoryManager, which creates or updates the repository. Both calls check
 * the body with isInvalid and build the configuration through toConfiguration. inject must run
 * before either call, because repositoryManager is null until then. Create rejects a name that is
 * already taken. Update looks the repository up before it checks the body, so an unknown
 * repository with a bad body gives 404, not 400.
 */
package com.telralix.nexus.repository.huggingface.rest;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.telralix.nexus.repository.huggingface.datastore.internal.proxy.HuggingFaceProxyRecipe;

import jakarta.inject.Inject;

import java.util.Map;
import java.util.Objects;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.sonatype.nexus.repository.config.Configuration;
import org.sonatype.nexus.repository.manager.RepositoryManager;

/**
 * Creates and updates Hugging Face proxy repositories. Subclasses give the versioned path.
 */
public abstract class HuggingFaceProxyRepositoriesApiResource
{
  /**
   * Cache ages in minutes used when the request leaves them out.
   */
  private static final int DEFAULT_MAX_AGE = 1440;

  /**
   * Set only by inject and read by both endpoints.
   */
  private RepositoryManager repositoryManager;

  @Inject
  public void inject(final RepositoryManager repositoryManager) {
    this.repositoryManager = Preconditions.checkNotNull(repositoryManager);
  }

  /**
   * 201 when created; 400 when the name or remote URL is missing or the name is taken.
   */
  @POST
  @Consumes(MediaType.APPLICATION_JSON)
  public Response createRepository(final HuggingFaceProxyRepositoryApiRequest request) throws Exception {
    // isInvalid runs first, so a null request is rejected before request.name() could be called on
    // it.
    if (isInvalid(request) || repositoryManager.get(request.name()) != null) {
      return Response.status(Status.BAD_REQUEST).build();
    }
    repositoryManager.create(toConfiguration(request.name(), request));
    return Response.status(Status.CREATED).build();
  }

  /**
   * 204 when updated; 404 when no such repository exists; 400 when the name or remote URL is
   * missing.
   */
  @PUT
  @Path("/{repositoryName}")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response updateRepository(
      final HuggingFaceProxyRepositoryApiRequest request,
      @PathParam("repositoryName") final String repositoryName) throws Exception
  {
    // The lookup comes before validation, so the status for an unknown name does not depend on the
    // body.
    if (repositoryManager.get(repositoryName) == null) {
      return Response.status(Status.NOT_FOUND).build();
    }
    if (isInvalid(request)) {
      return Response.status(Status.BAD_REQUEST).build();
    }
    // The configuration takes the name from the path, not from the body; the body's name only has
    // to be non-empty.
    repositoryManager.update(toConfiguration(repositoryName, request));
    return Response.noContent().build();
  }

  private static boolean isInvalid(final HuggingFaceProxyRepositoryApiRequest request) {
    // Only null or empty strings fail; a name made of spaces passes.
    return request == null || Strings.isNullOrEmpty(request.name()) || Strings.isNullOrEmpty(request.remoteUrl());
  }

  private static Configuration toConfiguration(
      final String repositoryName,
      final HuggingFaceProxyRepositoryApiRequest request)
  {
    Configuration configuration = new Configuration(repositoryName, HuggingFaceProxyRecipe.NAME);
    Map<String, Object> proxy = configuration.attributes("proxy");
    proxy.put("remoteUrl", request.remoteUrl());
    // A null age falls back to 1440 minutes. An explicit 0 is kept, and the tests' shared
    // repository relies on this for metadataMaxAge.
    proxy.put("contentMaxAge", Objects.requireNonNullElse(request.contentMaxAge(), DEFAULT_MAX_AGE));
    proxy.put("metadataMaxAge", Objects.requireNonNullElse(request.metadataMaxAge(), DEFAULT_MAX_AGE));
    configuration.attributes("storage")
        .put("strictContentTypeValidation", !Boolean.FALSE.equals(request.strictContentTypeValidation()));
    // The token is stored as sent, and that includes null when the body leaves it out.
    configuration.attributes("httpclient").put("bearerToken", request.bearerToken());
    return configuration;
  }
}

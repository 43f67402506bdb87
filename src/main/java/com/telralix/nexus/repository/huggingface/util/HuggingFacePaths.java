/*
 * Holds the URL templates, path-parameter names and response header names that the Hugging Face
 * format shares, plus one helper that classifies asset kinds. The templates use {name:regex}
 * variables. Every variable except path matches [^/]+, so it stays inside one segment, while path
 * uses .+ and can take the rest of the URL, slashes included. The parameter-name constants equal
 * the variable names in these templates, so values captured by a template can be looked up by
 * them.
 */
package com.telralix.nexus.repository.huggingface.util;

import com.telralix.nexus.repository.huggingface.AssetKind;

import java.util.List;

public class HuggingFacePaths
{

  /* Logical paths: what clients request (REST-style endpoints) */
  public static final String PATH_COLLECTIONS = "/api/collections";
  /**
   * For /api/collections/org/set, namespace is org and repoId is set. A further slash after set
   * makes this template fail to match.
   */
  public static final String PATH_COLLECTION = "/api/collections/{namespace:[^/]+}/{repoId:[^/]+}";
  public static final String PATH_MODELS = "/api/models";
  public static final String PATH_MODELS_WITH_NAMESPACE_REPOID = "/api/models/{namespace:[^/]+}/{repoId:[^/]+}";
  public static final String PATH_MODEL_REVISION =
      "/api/models/{namespace:[^/]+}/{repoId:[^/]+}/revision/{revision:[^/]+}";
  public static final String PATH_MODEL_WITHOUT_NAMESPACE_REVISION =
      "/api/models/{repoId:[^/]+}/revision/{revision:[^/]+}";
  public static final String PATH_DATASETS = "/api/datasets";
  public static final String PATH_DATASET_REVISION =
      "/api/datasets/{namespace:[^/]+}/{repoId:[^/]+}/revision/{revision:[^/]+}";
  public static final String PATH_DATASET_WITHOUT_NAMESPACE_REVISION =
      "/api/datasets/{repoId:[^/]+}/revision/{revision:[^/]+}";
  public static final String PATH_SPACES = "/api/spaces";
  public static final String PATH_SPACE_REVISION =
      "/api/spaces/{namespace:[^/]+}/{repoId:[^/]+}/revision/{revision:[^/]+}";
  public static final String PATH_SPACE_WITHOUT_NAMESPACE_REVISION =
      "/api/spaces/{repoId:[^/]+}/revision/{revision:[^/]+}";

  /* File paths for the /resolve/ endpoint */
  public static final String PATH_MODEL_RESOLVE =
      "/{namespace:[^/]+}/{repoId:[^/]+}/resolve/{slug:[^/]+}/{path:.+}";
  /**
   * For example, /gpt2/resolve/main/onnx/model.bin gives repoId gpt2, slug main and path
   * onnx/model.bin. The namespaced form above needs two segments before resolve.
   */
  public static final String PATH_MODEL_RESOLVE_WITHOUT_NAMESPACE =
      "/{repoId:[^/]+}/resolve/{slug:[^/]+}/{path:.+}";
  public static final String PATH_DATASET_RESOLVE =
      "/datasets/{namespace:[^/]+}/{repoId:[^/]+}/resolve/{slug:[^/]+}/{path:.+}";
  public static final String PATH_DATASET_RESOLVE_WITHOUT_NAMESPACE =
      "/datasets/{repoId:[^/]+}/resolve/{slug:[^/]+}/{path:.+}";
  public static final String PATH_SPACE_RESOLVE =
      "/spaces/{namespace:[^/]+}/{repoId:[^/]+}/resolve/{slug:[^/]+}/{path:.+}";
  public static final String PATH_SPACE_RESOLVE_WITHOUT_NAMESPACE =
      "/spaces/{repoId:[^/]+}/resolve/{slug:[^/]+}/{path:.+}";

  
  public static final String WHOAMI = "/api/whoami-v2";

  public static final String NAMESPACE = "namespace";

  public static final String REPO = "repoId";

  public static final String SLUG = "slug";

  public static final String REVISION = "revision";

  public static final String PATH = "path";

  public static final String X_LINKED_SIZE = "X-Linked-Size";

  public static final String X_LINKED_ETAG = "X-Linked-Etag";

  public static final String X_REPO_COMMIT = "X-Repo-Commit";

  public static final String CONTENT_DISPOSITION = "Content-Disposition";

  /**
   * Groups the four header names in an immutable list built by List.of.
   */
  public static final List<String> HEADERS =
      List.of(X_LINKED_SIZE, X_LINKED_ETAG, X_REPO_COMMIT, CONTENT_DISPOSITION);

  private HuggingFacePaths() {
  }

  /**
   * Any kind other than FILE counts as metadata, and so does null.
   */
  public static boolean isMetadata(final AssetKind assetKind) {
    return AssetKind.FILE != assetKind;
  }

}

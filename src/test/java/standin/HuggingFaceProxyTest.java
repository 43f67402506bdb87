/*
 * Runs end-to-end checks of the Hugging Face proxy format over HTTP. A Hub serves the files
 * written under the temporary folder as the remote, and a Host runs the repository manager; the
 * tests reach its repositories and beans through host.context(). start writes the remote files,
 * starts both servers and creates the shared repository hf with metadataMaxAge 0, and stop shuts
 * both down after every test has run. Tests that need their own settings create a repository under
 * a new name. The hub, the host and hf stay shared between tests, so those names must not clash
 * and files a test writes stay visible to later tests.
 */
package standin;

import com.telralix.nexus.repository.huggingface.AssetKind;
import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;
import com.telralix.nexus.repository.huggingface.datastore.HuggingFaceContentFacet;
import com.telralix.nexus.repository.huggingface.proxy.HuggingFaceMaintenanceFacet;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonatype.nexus.blobstore.api.BlobStore;
import org.sonatype.nexus.blobstore.restore.datastore.BaseRestoreBlobStrategy;
import org.sonatype.nexus.cleanup.config.CleanupPolicyConfiguration;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.content.Asset;
import org.sonatype.nexus.repository.content.Component;
import org.sonatype.nexus.repository.content.browse.BrowseFacet;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.repository.view.payloads.BytesPayload;
import org.sonatype.nexus.scheduling.TaskConfiguration;
import org.sonatype.nexus.scheduling.UpgradeTaskScheduler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils.qualifiedBeanOfType;

class HuggingFaceProxyTest
{
  /**
   * Namespace acme, repository bert, revision main, file config.json. The hub answers it from
   * acme/bert/config.json in the folder.
   */
  private static final String FILE = "/acme/bert/resolve/main/config.json";

  @TempDir
  static Path folder;

  static Host host;

  static Hub hub;

  /**
   * start fills it from Random seeded with 1, so its bytes are the same on every run. Its 3000
   * bytes must come back unchanged and match X-Linked-Size.
   */
  static byte[] large = new byte[3000];

  @BeforeAll
  static void start() throws Exception {
    // Files are laid out as namespace/name for models, with datasets/, spaces/ and collections/
    // folders beside them. The gated repository passes later with the bearer token secret, which
    // is the text written to .gated.
    write("acme/bert/config.json", "{\"model_type\":\"bert\"}");
    write("acme/bert/notes.txt", "old");
    write("acme/bert/index.html", "<html>bert</html>");
    write("gpt2/config.json", "{}");
    write("datasets/acme/squad/data/train.csv", "a,b\n");
    write("spaces/acme/demo/app.py", "print()\n");
    write("collections/acme/favs.json", "{\"slug\":\"favs\"}");
    write("acme/gated/config.json", "{}");
    write("acme/gated/.gated", "secret");
    new Random(1).nextBytes(large);
    // Files.write creates no folders; this works only because acme/bert was already made by the
    // writes above.
    Files.write(folder.resolve("acme/bert/model.safetensors"), large);
    hub = Hub.start(0, folder);
    host = Host.start(0);
    // A metadata max age of 0 makes hf's metadata stale at once, so listings and revisions are
    // fetched again on each request.
    assertEquals(201, create("hf", hub, ",\"metadataMaxAge\":0"));
  }

  @AfterAll
  static void stop() {
    host.stop();
    hub.stop();
  }

  @Test
  void restCreatesAndUpdatesRepositories() throws Exception {
    assertEquals(201, create("made", hub, ""));
    // A path that no route matches is answered with 400.
    assertEquals(400, get("made", "/unrouted").statusCode());
    assertEquals(204, send("PUT", rest() + "/made", body("made", hub, "")).statusCode());
    // A body without remoteUrl fails validation.
    assertEquals(400, send("POST", rest(), "{\"name\":\"nourl\"}").statusCode());
    // The name made was already created above, so creating it again is rejected.
    assertEquals(400, create("made", hub, ""));
    // Updating a repository that does not exist gives 404.
    assertEquals(404, send("PUT", rest() + "/none", body("none", hub, "")).statusCode());
  }

  @Test
  void fileIsStoredOnItsComponentAndServedFromCacheWithHubStopped() throws Exception {
    // A separate hub lets this test stop its remote without touching the shared one.
    Hub own = Hub.start(0, folder);
    create("cached", own, "");
    HttpResponse<byte[]> first = get("cached", FILE);
    // The hub is stopped before the second get, so that response can only come from the cache. The
    // default content age of 1440 minutes keeps the cached file fresh.
    own.stop();

    assertEquals("{\"model_type\":\"bert\"}", new String(first.body()));
    assertEquals("application/json", first.headers().firstValue("Content-Type").orElseThrow());
    assertTrue(first.headers().firstValue("X-Repo-Commit").isPresent());
    assertTrue(first.headers().firstValue("Content-Disposition").isPresent());
    assertEquals(AssetKind.FILE.name(), asset("cached", FILE).kind());
    // The path /acme/bert/resolve/main/... maps to namespace acme, name bert and version main.
    assertEquals(new Component("acme", "bert", "main"), asset("cached", FILE).component().orElseThrow());
    assertArrayEquals(first.body(), get("cached", FILE).body());
  }

  @Test
  void fileWithoutNamespaceHasEmptyNamespace() throws Exception {
    assertEquals("{}", text("hf", "/gpt2/resolve/main/config.json"));
    // A model path with no namespace gives an empty namespace, which the browse helper leaves out
    // of the component nodes.
    assertEquals(new Component("", "gpt2", "main"), asset("hf", "/gpt2/resolve/main/config.json").component().orElseThrow());
  }

  @Test
  void datasetAndSpaceFilesAreNotTakenForModels() throws Exception {
    String dataset = "/datasets/acme/squad/resolve/main/data/train.csv";
    String space = "/spaces/acme/demo/resolve/main/app.py";
    assertEquals("a,b\n", text("hf", dataset));
    assertEquals("print()\n", text("hf", space));
    // The datasets/ and spaces/ prefixes are not part of the component: the dataset gives acme,
    // squad, main and the space gives acme, demo, main.
    assertEquals(new Component("acme", "squad", "main"), asset("hf", dataset).component().orElseThrow());
    assertEquals(new Component("acme", "demo", "main"), asset("hf", space).component().orElseThrow());
  }

  @Test
  void largeFileFollowsRedirectAndKeepsLinkedHeaders() throws Exception {
    String path = "/acme/bert/resolve/main/model.safetensors";
    HttpResponse<byte[]> response = get("hf", path);
    // A HEAD request must carry the same linked headers as the GET but no body.
    HttpResponse<byte[]> head = send("HEAD", url("hf", path), null);

    assertArrayEquals(large, response.body());
    assertEquals(0, head.body().length);
    // The client does not follow redirects by default, so each 200 here is the host's own answer.
    for (HttpResponse<byte[]> answer : List.of(response, head)) {
      assertEquals(200, answer.statusCode());
      assertEquals("3000", answer.headers().firstValue("X-Linked-Size").orElseThrow());
      assertTrue(answer.headers().firstValue("X-Linked-Etag").isPresent());
      assertTrue(answer.headers().firstValue("X-Repo-Commit").isPresent());
    }
  }

  @Test
  void revisionsAreStoredWithoutComponent() throws Exception {
    // Covers revision pages for a model with and without a namespace, a model page without a
    // revision, a dataset and a space.
    for (String path : List.of("/api/models/acme/bert/revision/main", "/api/models/gpt2/revision/main",
        "/api/models/acme/bert", "/api/datasets/acme/squad/revision/main", "/api/spaces/acme/demo/revision/main")) {
      assertTrue(text("hf", path).contains("\"siblings\""), path);
      assertEquals(AssetKind.REVISION.name(), asset("hf", path).kind());
      // Revision assets hang on no component, so they make no component nodes when browsing.
      assertTrue(asset("hf", path).component().isEmpty());
    }
  }

  @Test
  void listingsReachTheHubAndAreFetchedAgain() throws Exception {
    // The query string is passed to the hub, which limits the search to one match here.
    assertEquals("[{\"id\":\"acme/bert\"}]", text("hf", "/api/models?search=bert&limit=1"));
    assertEquals("[{\"id\":\"acme/squad\"}]", text("hf", "/api/datasets"));
    assertEquals("[{\"id\":\"acme/demo\"}]", text("hf", "/api/spaces"));
    assertEquals("[{\"slug\":\"favs\"}]", text("hf", "/api/collections"));
    assertEquals("{\"slug\":\"favs\"}", text("hf", "/api/collections/acme/favs"));
    // This file is added after the first listing. The next search must show it, which proves the
    // listing was fetched again and not served from the cache.
    write("acme/bertlarge/config.json", "{}");
    assertEquals("[{\"id\":\"acme/bert\"},{\"id\":\"acme/bertlarge\"}]", text("hf", "/api/models?search=bert"));
  }

  @Test
  void gatedRepositoryNeedsTheBearerToken() throws Exception {
    String path = "/acme/gated/resolve/main/config.json";
    // Created with a token the hub refuses, so the first fetch gives the hub's gated error with
    // its error headers.
    create("gated", hub, ",\"bearerToken\":\"wrong\"");
    HttpResponse<byte[]> denied = get("gated", path);

    assertEquals(401, denied.statusCode());
    assertEquals("GatedRepo", denied.headers().firstValue("X-Error-Code").orElseThrow());
    assertTrue(denied.headers().firstValue("X-Error-Message").isPresent());
    // Updating the repository with the right token makes the same file fetchable. This also works
    // with the download=true query added.
    assertEquals(204, send("PUT", rest() + "/gated", body("gated", hub, ",\"bearerToken\":\"secret\"")).statusCode());
    assertEquals(200, get("gated", path + "?download=true").statusCode());
    assertEquals(200, get("gated", path).statusCode());
  }

  @Test
  void localAnswersNeverReachTheHub() throws Exception {
    // The hub is stopped before any request, so any answer at all from local shows that the host
    // answered without the hub.
    Hub gone = Hub.start(0, folder);
    create("local", gone, "");
    gone.stop();

    assertEquals(404, get("local", "/api/whoami-v2").statusCode());
    // A PUT of a file to a proxy repository is refused with 400.
    assertEquals(400, send("PUT", url("local", FILE), "{}").statusCode());
    assertEquals(400, get("local", "/api/unknown").statusCode());
    // These two use hf with its live hub: a path ending in the revision folder returns index.html,
    // and a missing file gives 404.
    assertEquals("<html>bert</html>", text("hf", "/acme/bert/resolve/main/"));
    assertEquals(404, get("hf", "/acme/bert/resolve/main/missing.json").statusCode());
  }

  @Test
  void browseGivesComponentAndAssetNodes() throws Exception {
    create("browse", hub, "");
    get("browse", FILE);
    get("browse", "/api/models/gpt2/revision/main");

    // Component nodes come from namespace, name and version (acme/, acme/bert/, acme/bert/main/).
    // Asset nodes come from the path segments: FILE gives acme/, acme/bert/, acme/bert/resolve/,
    // acme/bert/resolve/main/ and the file itself, and the first two are listed once. The revision
    // has no component, so only its path nodes appear, and only the final leaf has no trailing
    // slash.
    assertEquals(List.of("acme/", "acme/bert/", "acme/bert/main/", "acme/bert/resolve/", "acme/bert/resolve/main/",
        FILE.substring(1), "api/", "api/models/", "api/models/gpt2/", "api/models/gpt2/revision/",
        "api/models/gpt2/revision/main"), List.copyOf(repository("browse").facet(BrowseFacet.class).browse()));
  }

  @Test
  void contentTypesFollowTheFormatValidator() throws Exception {
    HuggingFaceContentFacet content = repository("hf").facet(HuggingFaceContentFacet.class);
    byte[] html = "<html><body>page</body></html>".getBytes();
    // Content is put straight into the facet, bypassing the hub. The declared JSON type is kept
    // even though the bytes are HTML.
    content.put("/trusted.json", new BytesPayload(html, "application/json"));
    // Binary bytes declared as text/plain are stored as application/octet-stream, while HTML
    // declared as text/plain is stored as text/html.
    content.put("/binary", new BytesPayload(new byte[] {0, 1, 2, (byte) 0xff, 0, 7}, "text/plain"));
    content.put("/page", new BytesPayload(html, "text/plain"));

    assertEquals("application/json", asset("hf", "/trusted.json").contentType());
    assertEquals("application/octet-stream", asset("hf", "/binary").contentType());
    assertEquals("text/html", asset("hf", "/page").contentType());
  }

  @Test
  void cleanupOffersItsCriteria() {
    CleanupPolicyConfiguration cleanup =
        qualifiedBeanOfType(host.context().getBeanFactory(), CleanupPolicyConfiguration.class, HuggingFaceFormat.NAME);
    // Every criterion is offered except isPrerelease.
    assertEquals(Map.of("lastBlobUpdated", true, "lastDownloaded", true, "isPrerelease", false, "regex", true),
        cleanup.getConfiguration());
  }

  @Test
  void restoreDeclinesBlobsAndCreatesNoAsset() throws Exception {
    Properties properties = new Properties();
    // These are the two keys DataStoreRestoreBlobData reads: the blob's name and the repository
    // name.
    properties.setProperty("@BlobStore.blob-name", "/restored.json");
    properties.setProperty("@Bucket.repo-name", "hf");
    // The Blob is given as a lambda that yields one byte, and the BlobStore is an empty anonymous
    // instance.
    qualifiedBeanOfType(host.context().getBeanFactory(), BaseRestoreBlobStrategy.class, HuggingFaceFormat.NAME)
        .restore(properties, () -> new ByteArrayInputStream(new byte[] {1}), new BlobStore() { }, false);

    // Restore must not have stored anything under the blob's name.
    assertTrue(repository("hf").facet(HuggingFaceContentFacet.class).get("/restored.json").isEmpty());
  }

  @Test
  void startSchedulesTheExternalMetadataTask() {
    // Takes the first task scheduled on the shared host, so it depends on what the host scheduled
    // when it started.
    TaskConfiguration task = host.context().getBean(UpgradeTaskScheduler.class).getTasks().get(0);
    assertEquals("external.blobstore.metadata", task.getTypeId());
    assertEquals("huggingface", task.getString("external.metadata.repository.format"));
    assertEquals("*", task.getString("repositoryName"));
  }

  @Test
  void disabledFeatureFlagLeavesTheFormatOut() throws Exception {
    // The property has to be set before Host.start for the new host to read it. The finally block
    // clears it and stops that host whatever the outcome.
    System.setProperty("nexus.format.huggingface.enabled", "false");
    Host off = Host.start(0);
    try {
      assertTrue(off.context().getBeansOfType(HuggingFaceFormat.class).isEmpty());
      // Sends the create call to the disabled host's port. It answers 404 because no Hugging Face
      // endpoint is registered there.
      assertEquals(404, send("POST", rest().replace(":" + host.port(), ":" + off.port()), body("off", hub, "")).statusCode());
    }
    finally {
      System.clearProperty("nexus.format.huggingface.enabled");
      off.stop();
    }
  }

  @Test
  void deletedAssetsAreFetchedAgainAndComponentsGoWithTheirLastAsset() throws Exception {
    String notes = "/acme/bert/resolve/main/notes.txt";
    create("delete", hub, "");
    HuggingFaceContentFacet content = repository("delete").facet(HuggingFaceContentFacet.class);
    // The first fetch caches "old". Changing the remote file then still gives "old", because the
    // default content age keeps the cached copy fresh.
    assertEquals("old", text("delete", notes));
    write("acme/bert/notes.txt", "new");
    assertEquals("old", text("delete", notes));
    // delete returns true for a stored asset and false for a path never stored. After the delete,
    // the next get fetches "new" from the hub.
    assertTrue(content.delete(notes));
    assertFalse(content.delete("/acme/bert/resolve/main/none.txt"));
    assertEquals("new", text("delete", notes));

    get("delete", FILE);
    HuggingFaceMaintenanceFacet maintenance = repository("delete").facet(HuggingFaceMaintenanceFacet.class);
    // notes.txt still sits on the acme/bert/main component, so that component node survives the
    // first delete and only goes with the last asset.
    assertTrue(maintenance.deleteAsset(asset("delete", FILE)));
    assertTrue(repository("delete").facet(BrowseFacet.class).browse().contains("acme/bert/main/"));
    assertTrue(maintenance.deleteAsset(asset("delete", notes)));
    assertFalse(repository("delete").facet(BrowseFacet.class).browse().contains("acme/bert/main/"));
  }

  private static void write(final String path, final String text) throws Exception {
    // Creates the parent folders so files can be written at any depth.
    Files.createDirectories(folder.resolve(path).getParent());
    Files.writeString(folder.resolve(path), text);
  }

  private static String rest() {
    return "http://localhost:" + host.port() + "/service/rest/v1/repositories/huggingface/proxy";
  }

  private static String url(final String repository, final String path) {
    return "http://localhost:" + host.port() + "/repository/" + repository + path;
  }

  /**
   * more is appended just before the closing brace, so it must be empty or begin with a comma.
   */
  private static String body(final String name, final Hub remote, final String more) {
    return "{\"name\":\"" + name + "\",\"remoteUrl\":\"http://localhost:" + remote.port() + "\"" + more + "}";
  }

  private static int create(final String name, final Hub remote, final String more) throws Exception {
    return send("POST", rest(), body(name, remote, more)).statusCode();
  }

  private static HttpResponse<byte[]> get(final String repository, final String path) throws Exception {
    return send("GET", url(repository, path), null);
  }

  private static String text(final String repository, final String path) throws Exception {
    return new String(get(repository, path).body());
  }

  /**
   * Every request carries a JSON Content-Type, and a null json sends no body. A new client is
   * built for each call.
   */
  private static HttpResponse<byte[]> send(final String method, final String url, final String json) throws Exception {
    HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
        .method(method, json == null ? BodyPublishers.noBody() : BodyPublishers.ofString(json)).build();
    return HttpClient.newHttpClient().send(request, BodyHandlers.ofByteArray());
  }

  private static Repository repository(final String name) {
    return host.context().getBean(RepositoryManager.class).get(name);
  }

  private static Asset asset(final String repository, final String path) {
    // orElseThrow makes a test fail with NoSuchElementException when nothing is stored at that
    // path.
    return repository(repository).facet(HuggingFaceContentFacet.class).assets().path(path).find().orElseThrow();
  }
}

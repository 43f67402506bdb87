// Replacement of the Hugging Face Hub: serves a folder of repositories over the hub's file and API paths.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.http.client.utils.URLEncodedUtils;

public final class Hub
{
  private static final ObjectMapper JSON = new ObjectMapper();

  /**
   * Any /revision/ part is dropped here, and resolve skips the revision after /resolve/, so every
   * revision gives the same files, unlike the hub.
   */
  private static final Pattern API = Pattern.compile("/api/(models|datasets|spaces)(?:/(.+?))?(?:/revision/[^/]+)?");

  private static final Set<String> NOT_MODELS = Set.of("datasets", "spaces", "collections");

  private final Path folder;

  private final HttpServer server;

  private Hub(final Path folder, final HttpServer server) {
    this.folder = folder;
    this.server = server;
  }

  public static void main(final String[] args) throws Exception {
    Hub hub = start(Integer.parseInt(args[0]), Paths.get(args[1]));
    System.out.println("Hub serving " + args[1] + " on http://localhost:" + hub.port() + "/");
  }

  public static Hub start(final int port, final Path folder) throws IOException {
    Hub hub = new Hub(folder, HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    hub.server.createContext("/", exchange -> {
      try (exchange) {
        hub.answer(exchange);
      }
    });
    hub.server.start();
    return hub;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(final HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    boolean cdn = path.startsWith("/cdn/");
    path = cdn ? path.substring("/cdn".length()) : path;
    Matcher api = API.matcher(path);
    if (path.equals("/api/collections")) {
      List<Object> all = new ArrayList<>();
      for (Path file : files(folder.resolve("collections"))) {
        all.add(JSON.readTree(file.toFile()));
      }
      send(exchange, 200, "application/json", JSON.writeValueAsBytes(all));
    }
    else if (path.startsWith("/api/collections/") && Files.isRegularFile(folder.resolve(path.substring(5) + ".json"))) {
      send(exchange, 200, "application/json", Files.readAllBytes(folder.resolve(path.substring(5) + ".json")));
    }
    else if (api.matches() && api.group(2) == null) {
      list(exchange, api.group(1));
    }
    else if (api.matches() && Files.isDirectory(kindFolder(api.group(1)).resolve(api.group(2)))) {
      Path repository = kindFolder(api.group(1)).resolve(api.group(2));
      if (isAllowed(exchange, repository)) {
        List<Map<String, String>> siblings = files(repository).stream()
            .map(file -> Map.of("rfilename", repository.relativize(file).toString())).collect(Collectors.toList());
        send(exchange, 200, "application/json",
            JSON.writeValueAsBytes(Map.of("id", api.group(2), "sha", commit(repository), "siblings", siblings)));
      }
    }
    else if (path.matches("/.+/resolve/[^/]+/.+")) {
      resolve(exchange, path, cdn);
    }
    else {
      send(exchange, 404, null, null);
    }
  }

  @SuppressWarnings("deprecation")
  private void resolve(final HttpExchange exchange, final String path, final boolean cdn) throws IOException {
    String[] repositoryAndFile = path.substring(1).split("/resolve/[^/]+/", 2);
    Path repository = folder.resolve(repositoryAndFile[0]);
    Path file = repository.resolve(repositoryAndFile[1]);
    if (!Files.isRegularFile(file)) {
      send(exchange, 404, null, null);
      return;
    }
    if (!isAllowed(exchange, repository)) {
      return;
    }
    byte[] bytes = Files.readAllBytes(file);
    if (!cdn) {
      exchange.getResponseHeaders().set("X-Repo-Commit", commit(repository));
      // Files over 1000 bytes redirect to /cdn, chosen by size alone, unlike the hub, which
      // redirects files stored in LFS.
      if (bytes.length > 1000) {
        exchange.getResponseHeaders().set("Location", "/cdn" + path);
        exchange.getResponseHeaders().set("X-Linked-Etag", "\"" + Hashing.sha256().hashBytes(bytes) + "\"");
        exchange.getResponseHeaders().set("X-Linked-Size", String.valueOf(bytes.length));
        send(exchange, 302, null, null);
        return;
      }
      // The ETag is the SHA-1 of the raw bytes, unlike the hub, which gives a regular file's git
      // blob id.
      exchange.getResponseHeaders().set("ETag", "\"" + Hashing.sha1().hashBytes(bytes) + "\"");
      exchange.getResponseHeaders().set("Content-Disposition", "inline; filename=\"" + file.getFileName() + "\"");
    }
    String contentType = URLConnection.guessContentTypeFromName(file.getFileName().toString());
    send(exchange, 200, contentType == null ? "application/octet-stream" : contentType, bytes);
  }

  private void list(final HttpExchange exchange, final String kind) throws IOException {
    Map<String, String> query = URLEncodedUtils.parse(exchange.getRequestURI(), StandardCharsets.UTF_8).stream()
        .collect(Collectors.toMap(pair -> pair.getName(), pair -> pair.getValue(), (first, last) -> last));
    Path root = kindFolder(kind);
    List<Map<String, String>> repositories;
    try (Stream<Path> folders = Files.exists(root) ? Files.walk(root, 2).skip(1) : Stream.empty()) {
      repositories = folders
          .filter(candidate -> candidate.getParent().equals(root)
              ? holdsFile(candidate) : Files.isDirectory(candidate) && !holdsFile(candidate.getParent()))
          .map(candidate -> root.relativize(candidate).toString())
          .filter(id -> !kind.equals("models") || !NOT_MODELS.contains(id.split("/")[0]))
          .filter(id -> id.contains(query.getOrDefault("search", "")))
          .sorted()
          .limit(Long.parseLong(query.getOrDefault("limit", String.valueOf(Long.MAX_VALUE))))
          .map(id -> Map.of("id", id))
          .collect(Collectors.toList());
    }
    send(exchange, 200, "application/json", JSON.writeValueAsBytes(repositories));
  }

  private Path kindFolder(final String kind) {
    return kind.equals("models") ? folder : folder.resolve(kind);
  }

  private static boolean holdsFile(final Path candidate) {
    try (Stream<Path> children = Files.isDirectory(candidate) ? Files.list(candidate) : Stream.empty()) {
      return children.anyMatch(Files::isRegularFile);
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * Access is one token, the trimmed text of .gated, compared exactly with the Authorization
   * header, unlike the hub, which grants access per user.
   */
  private static boolean isAllowed(final HttpExchange exchange, final Path repository) throws IOException {
    Path gate = repository.resolve(".gated");
    if (!Files.exists(gate)
        || ("Bearer " + Files.readString(gate).trim()).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
      return true;
    }
    exchange.getResponseHeaders().set("X-Error-Code", "GatedRepo");
    exchange.getResponseHeaders().set("X-Error-Message", "Access to this repository is restricted.");
    send(exchange, 401, null, null);
    return false;
  }

  private static List<Path> files(final Path repository) throws IOException {
    try (Stream<Path> files = Files.exists(repository) ? Files.walk(repository) : Stream.empty()) {
      return files.filter(file -> Files.isRegularFile(file) && !file.endsWith(".gated")).sorted()
          .collect(Collectors.toList());
    }
  }

  /**
   * A SHA-1 over each file's relative path and bytes, .gated aside, in sorted order, not a git
   * commit id as on the hub.
   */
  @SuppressWarnings("deprecation")
  private static String commit(final Path repository) throws IOException {
    Hasher sha1 = Hashing.sha1().newHasher();
    for (Path file : files(repository)) {
      sha1.putString(repository.relativize(file).toString(), StandardCharsets.UTF_8).putBytes(Files.readAllBytes(file));
    }
    return sha1.hash().toString();
  }

  private static void send(final HttpExchange exchange, final int status, final String type, final byte[] body)
      throws IOException
  {
    if (type != null) {
      exchange.getResponseHeaders().set("Content-Type", type);
    }
    exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
    if (body != null) {
      exchange.getResponseBody().write(body);
    }
  }
}

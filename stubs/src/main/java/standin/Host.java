// Stand-in for the host program: starts the plugin in a Spring context and serves /repository/ and /service/rest/ on one port.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Path;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.apache.http.client.utils.URLEncodedUtils;
import org.glassfish.jersey.server.ContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.sonatype.nexus.common.app.FeatureFlag;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.Type;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.repository.view.Parameters;
import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.Request;
import org.sonatype.nexus.repository.view.Response;
import org.sonatype.nexus.repository.view.ViewFacet;
import org.sonatype.nexus.upgrade.datastore.RepeatableDatabaseMigrationStep;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.core.env.MapPropertySource;

public final class Host
{
  private static final Set<String> HOP_BY_HOP = Set.of("content-length", "transfer-encoding", "connection");

  private final AnnotationConfigApplicationContext context;

  private final HttpServer server;

  private Host(final AnnotationConfigApplicationContext context, final HttpServer server) {
    this.context = context;
    this.server = server;
  }

  public static void main(final String[] args) throws Exception {
    Host host = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
    System.out.println("Host listening on http://localhost:" + host.port() + "/");
  }

  public static Host start(final int port) throws Exception {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    context.getEnvironment().getPropertySources()
        .addFirst(new MapPropertySource("host", Map.of("nexus.spring.only", "true")));
    context.registerBean("proxy", Type.class, () -> new Type("proxy"));
    ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(context);
    scanner.addExcludeFilter((reader, factory) -> !isEnabled(reader.getClassMetadata().getClassName()));
    scanner.scan("com.telralix", "org.sonatype");
    context.refresh();
    // Migration steps run once against a new unnamed H2 in-memory database, which H2 drops when
    // this connection closes, so nothing they write is kept, unlike the host, which migrates its
    // own lasting database.
    try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:")) {
      for (RepeatableDatabaseMigrationStep step : context.getBeansOfType(RepeatableDatabaseMigrationStep.class).values()) {
        step.migrate(connection);
      }
    }
    ResourceConfig resources = new ResourceConfig();
    context.getBeansWithAnnotation(Path.class).values().forEach(resources::register);
    // Binds to the loopback address only, so no other machine can connect, unlike the host, whose
    // default listens on every interface.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/service/rest/", ContainerFactory.createContainer(HttpHandler.class, resources));
    RepositoryManager repositoryManager = context.getBean(RepositoryManager.class);
    server.createContext("/repository/", exchange -> serve(repositoryManager, exchange));
    server.start();
    return new Host(context, server);
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public AnnotationConfigApplicationContext context() {
    return context;
  }

  public void stop() {
    server.stop(0);
    context.close();
  }

  private static boolean isEnabled(final String className) {
    for (String name = className; name.contains("."); ) {
      name = name.substring(0, name.lastIndexOf('.'));
      try {
        FeatureFlag flag = Class.forName(name + ".package-info").getAnnotation(FeatureFlag.class);
        if (flag != null && "false".equals(System.getProperty(flag.name(), String.valueOf(flag.enabledByDefault())))) {
          return false;
        }
      }
      catch (ClassNotFoundException e) {
        // a package without package-info has no flag
      }
    }
    return true;
  }

  private static void serve(final RepositoryManager repositoryManager, final HttpExchange exchange) throws IOException {
    try (exchange) {
      URI uri = exchange.getRequestURI();
      String[] nameAndPath = uri.getPath().substring("/repository/".length()).split("/", 2);
      Repository repository = repositoryManager.get(nameAndPath[0]);
      if (repository == null) {
        exchange.sendResponseHeaders(404, -1);
        return;
      }
      Parameters parameters = new Parameters();
      URLEncodedUtils.parse(uri, StandardCharsets.UTF_8).forEach(pair -> parameters.add(pair.getName(), pair.getValue()));
      String path = "/" + (nameAndPath.length > 1 ? nameAndPath[1] : "");
      Request request = new Request(exchange.getRequestMethod(), path, parameters);
      write(exchange, repository.facet(ViewFacet.class).dispatch(request));
    }
    catch (Exception e) {
      e.printStackTrace();
      exchange.sendResponseHeaders(500, -1);
    }
  }

  private static void write(final HttpExchange exchange, final Response response) throws IOException {
    for (Map.Entry<String, List<String>> header : response.getHeaders()) {
      if (!HOP_BY_HOP.contains(header.getKey().toLowerCase())) {
        exchange.getResponseHeaders().put(header.getKey(), header.getValue());
      }
    }
    Payload payload = response.getPayload();
    if (payload == null) {
      exchange.sendResponseHeaders(response.getStatus(), -1);
      return;
    }
    if (payload.getContentType() != null) {
      exchange.getResponseHeaders().set("Content-Type", payload.getContentType());
    }
    boolean head = "HEAD".equals(exchange.getRequestMethod());
    exchange.sendResponseHeaders(response.getStatus(), head ? -1 : Math.max(payload.getSize(), 0));
    if (!head) {
      try (OutputStream body = exchange.getResponseBody()) {
        payload.openInputStream().transferTo(body);
      }
    }
  }
}

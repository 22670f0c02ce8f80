/*
 * Starts a Jersey server that serves the EntryPoint resource at a given base URI; main runs it on
 * local port 8080 and keeps the process alive.
 */
import java.net.URI;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import com.sun.net.httpserver.HttpServer;

//serves the EntryPoint resource on Jersey's JDK HTTP server
public class Main {

	/**
	 * Tests call this with their own base URI; the returned server is already listening, so the
	 * caller stops it.
	 */
	public static HttpServer start(String baseUri) {
		ResourceConfig config = new ResourceConfig(EntryPoint.class);
		return JdkHttpServerFactory.createHttpServer(URI.create(baseUri), config);
	}

	public static void main(String[] args) throws InterruptedException {
		String baseUri = "http://localhost:8080/";
		start(baseUri);
		System.out.println("Serving " + baseUri + "entry-point/");
		// Joining the current thread blocks forever, so main never returns and the server keeps
		// serving.
		Thread.currentThread().join();
	}
}

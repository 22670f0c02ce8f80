/*
 * Drives the service end to end over HTTP, on a free local port, after pointing SR.properties at a
 * fresh temporary folder. One-time setup writes that properties file, builds a second folder
 * outside it with a valid SR100 result, and starts the server; teardown stops it. The helper call
 * sends a GET, or a JSON POST when given a body. The tests then check the plain-text answers, the
 * files that the json and updateapijson endpoints write, and the summaries that the extract
 * endpoints compute. Several tests use their own SR number so their stored results do not overlap.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

//runs the service as Main starts it, with SR.properties in surefire's working directory under target/
public class EntryPointTest {

	static final String USECASE = "{\"srNumber\":\"SR100\",\"UsecaseName\":\"Login_Flow\",\"totalduration\":6,\"averagememorycompressed\":10.5,\"averagememoryfree\":200.25,\"maxmemorycompressed\":12.0,\"maxcpu\":40.0,\"maxmemoryused\":512.5,\"averagememoryused\":480.5,\"maxmemoryfree\":220.75,\"averagecpu\":25.0,\"CPU\":{\"1s\":10,\"2s\":20,\"3s\":30,\"4s\":40.5,\"5s\":20.5,\"6s\":0},\"MemoryCompressed\":{\"1s\":10.5},\"MemoryFree\":{\"1s\":200.25},\"MemoryUsed\":{\"1s\":480.5}}";
	/**
	 * The only "}}" in USECASE closes MemoryUsed and then the outer object, so this adds
	 * "pagename":"HomePage" at top level and turns the use-case result into a page result.
	 */
	static final String PAGE = USECASE.replace("}}", "},\"pagename\":\"HomePage\"}");

	static File dir;
	static File outside;
	static String folder;
	static HttpServer server;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("sr").toFile();
		folder = dir.getAbsolutePath() + "/";
		// Written in the current working directory with both SRPath and ApiPath ending in "/", so
		// the service can join file names straight onto them.
		FileWriter fw = new FileWriter("SR.properties");
		fw.write("SRPath=" + folder + "\nApiPath=" + folder + "\n");
		fw.close();
		// This folder lies beside SRPath and holds a real SR100 use case and page. Requests that
		// reach it must still answer "No Such SR Number", which shows the refusal does not come
		// from a missing file.
		outside = Files.createTempDirectory("outside").toFile();
		new File(outside, "SR100/Login_Flow").mkdirs();
		Files.write(new File(outside, "SR100/Login_Flow.json").toPath(), USECASE.getBytes());
		Files.write(new File(outside, "SR100/Login_Flow/HomePage.json").toPath(), PAGE.getBytes());
		// Binding port 0 makes the system pick a free port; the socket is closed so that the
		// server can bind that port itself.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		server = Main.start("http://localhost:" + port + "/");
		base = "http://localhost:" + port + "/entry-point/";
	}

	@AfterClass
	public static void stop() {
		// A delay of 0 stops the server at once, without waiting for exchanges in progress.
		server.stop(0);
	}

	/**
	 * With a null body the builder's default GET is sent; otherwise the body is POSTed as
	 * application/json.
	 */
	static HttpResponse<String> call(String path, String body) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		if (body != null) {
			request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
		}
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	static JSONArray summaries(String path) throws Exception {
		HttpResponse<String> response = call(path, null);
		// The body is the failure message, so a non-200 answer shows what the server returned.
		assertEquals(response.body(), 200, response.statusCode());
		return (JSONArray) new JSONParser().parse(response.body());
	}

	@Test
	public void testAndStoptestAnswerTest() throws Exception {
		assertEquals("Test", call("test", null).body());
		assertEquals("Test", call("stoptest", null).body());
	}

	@Test
	public void devicetokentestAnswersSuccessEvenForABodyThatIsNotJson() throws Exception {
		assertEquals("Success", call("devicetokentest", "{\"DeviceToken\":\"abc\"}").body());
		assertEquals("Success", call("devicetokentest", "not json").body());
	}

	@Test
	public void updateapijsonAppendsToApidata() throws Exception {
		// Each POSTed array is [ViewController, Method, Time]; the test expects every call to add
		// one object with those three keys to apidata.json under ApiPath.
		call("updateapijson", "[\"HomeVC\",\"viewDidLoad\",\"0.42\"]");
		call("updateapijson", "[\"LoginVC\",\"login\",\"1.5\"]");
		JSONArray entries = (JSONArray) new JSONParser().parse(new String(Files.readAllBytes(new File(dir, "apidata.json").toPath())));
		assertEquals(2, entries.size());
		JSONObject first = (JSONObject) entries.get(0);
		assertEquals("HomeVC", first.get("ViewController"));
		assertEquals("viewDidLoad", first.get("Method"));
		assertEquals("0.42", first.get("Time"));
	}

	@Test
	public void jsonStoresUseCaseAndPageResultsAndRefusesAnSrOutsideSRPath() throws Exception {
		assertEquals("success", call("json", USECASE.replace("SR100", "SR101")).body());
		assertEquals("success", call("json", PAGE.replace("SR100", "SR101")).body());
		assertTrue(new File(dir, "SR101/Login_Flow.json").isFile());
		assertTrue(new File(dir, "SR101/Login_Flow/HomePage.json").isFile());

		// An SR number of "../x" is expected to fail with 500 and to leave no x folder beside
		// SRPath.
		assertEquals(500, call("json", USECASE.replace("SR100", "../x")).statusCode());
		assertFalse(new File(dir.getParentFile(), "x").exists());
	}

	@Test
	public void extractAveragesCpuInGroupsOfThree() throws Exception {
		call("json", USECASE);
		// extractforapp takes the results folder as a path parameter, so both endpoints read the
		// SRPath folder and must give the same summary.
		for (String path : new String[] {"extract?srNumber=SR100", "extractforapp?srNumber=SR100&path=" + folder}) {
			JSONArray summaries = summaries(path);
			assertEquals(1, summaries.size());
			JSONObject summary = (JSONObject) summaries.get(0);
			JSONObject cpu = (JSONObject) summary.get("CPU");
			// The six CPU samples 10, 20, 30, 40.5, 20.5 and 0 are averaged three at a time:
			// (10+20+30)/3 = 20.0 as "1s" and (40.5+20.5+0)/3 = 61/3 ≈ 20.333 as "2s". maxcpu is
			// the larger average, and averagecpu is the mean of the two.
			assertEquals(2, cpu.size());
			assertEquals(20.0, cpu.get("1s"));
			assertEquals(20.333333333333332, cpu.get("2s"));
			assertEquals(20.333333333333332, summary.get("maxcpu"));
			assertEquals((20.0 + 20.333333333333332) / 2, summary.get("averagecpu"));
		}
		assertEquals("{\"result\":\"No Such SR Number\"}", call("extract?srNumber=SR999", null).body());
		// This relative SR number resolves to the outside folder's SR100, which exists, yet the
		// service is expected to answer as if it were unknown.
		assertEquals("{\"result\":\"No Such SR Number\"}", call("extract?srNumber=../" + outside.getName() + "/SR100", null).body());
		assertEquals("{\"result\":\"No Such SR Number\"}", call("extractforapp?srNumber=SR100&path=" + outside + "/", null).body());
	}

	@Test
	public void extractIndividualReadsPageResultsOnly() throws Exception {
		call("json", USECASE.replace("SR100", "SR102"));
		call("json", PAGE.replace("SR100", "SR102"));
		// A folder whose only file is not JSON is added. The test expects it to be ignored, so
		// only the HomePage result is summarised.
		new File(dir, "SR102/Plain").mkdir();
		Files.write(new File(dir, "SR102/Plain/trace.har").toPath(), "not json".getBytes());
		for (String path : new String[] {"extractindividual?srNumber=SR102", "extractindividualforapp?srNumber=SR102&path=" + folder}) {
			JSONArray summaries = summaries(path);
			assertEquals(1, summaries.size());
			JSONObject summary = (JSONObject) summaries.get(0);
			assertEquals("HomePage", summary.get("pagename"));
			assertEquals(20.0, ((JSONObject) summary.get("CPU")).get("1s"));
		}
		assertEquals("{\"result\":\"No Such SR Number\"}", call("extractindividual?srNumber=../" + outside.getName() + "/SR100", null).body());
		assertEquals("{\"result\":\"No Such SR Number\"}", call("extractindividualforapp?srNumber=SR100&path=" + outside + "/", null).body());
	}

	@Test
	public void extractAndExtractIndividualReadWholeNumberMetrics() throws Exception {
		// Every metric here is a whole number. CPU has three samples, which make one group
		// averaging 20, and both endpoints are expected to return decimals such as 20.0 and 480.0.
		String usecase = "{\"srNumber\":\"SR200\",\"UsecaseName\":\"Pay-Flow\",\"totalduration\":3,\"averagememorycompressed\":10,\"averagememoryfree\":200,\"maxmemorycompressed\":12,\"maxcpu\":40,\"maxmemoryused\":512,\"averagememoryused\":480,\"maxmemoryfree\":220,\"averagecpu\":25,\"CPU\":{\"1s\":10,\"2s\":20,\"3s\":30},\"MemoryCompressed\":{\"1s\":10},\"MemoryFree\":{\"1s\":200},\"MemoryUsed\":{\"1s\":480}}";
		call("json", usecase);
		call("json", usecase.replace("}}", "},\"pagename\":\"PayPage\"}"));
		for (String path : new String[] {"extract?srNumber=SR200", "extractindividual?srNumber=SR200"}) {
			JSONObject summary = (JSONObject) summaries(path).get(0);
			assertEquals(20.0, ((JSONObject) summary.get("CPU")).get("1s"));
			assertEquals(480.0, summary.get("averagememoryused"));
		}
	}
}

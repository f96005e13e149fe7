/*
 * Runs HttpTool against a JDK HttpServer on loopback that is rebuilt before each test with three
 * handlers: an echo of method and query, a compressed reply, and a slow endless stream. Tests send
 * BodyRequest objects, synchronously or through a listener fed into a blocking queue, and then
 * check the error code and the body string the request kept. The streamBroken latch is shared
 * between the /endless handler and the cancel test, so that test can see the server's writes fail
 * once the client drops the connection.
 */
package com.lanraren.tools.libs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.request.ReqStringResStringBaseRequest;
import com.lanraren.tools.libs.http.utils.SeqUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpToolTest {

	private HttpServer server;
	private String base;
	/**
	 * JUnit builds a new test instance for each test method, so every test starts with this latch
	 * still at one.
	 */
	private final CountDownLatch streamBroken = new CountDownLatch(1);

	/**
	 * Keeps the string handed to onHttpBodyStr, so a test can read the body from the request
	 * object once the send has finished.
	 */
	static class BodyRequest extends ReqStringResStringBaseRequest {
		String body;

		BodyRequest(String url) {
			super(url);
		}

		@Override
		protected void onHttpBodyStr(String bodyStr) {
			body = bodyStr;
		}
	}

	@Before
	public void start() throws IOException {
		// Port 0 lets the OS pick a free port, and base is built from that port once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			// The raw query is echoed exactly as it arrived, so a test sees the encoding HttpTool
			// applied.
			byte[] body = ("got " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery())
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// deflate when the client takes it, else gzip under a header name the JDK writes as
		// "Content-encoding"
		server.createContext("/packed", ex -> {
			boolean deflate = ex.getRequestHeaders().getFirst("Accept-Encoding").contains("deflate");
			ex.getResponseHeaders().add("Content-Encoding", deflate ? "deflate" : "gzip");
			// A length of 0 makes the JDK server send the body chunked, since the compressed size
			// is not known in advance.
			ex.sendResponseHeaders(200, 0);
			OutputStream os = deflate ? new DeflaterOutputStream(ex.getResponseBody()) : new GZIPOutputStream(ex.getResponseBody());
			os.write("packed".getBytes(StandardCharsets.UTF_8));
			// Closing the compressing stream writes its trailer and ends the response body.
			os.close();
		});
		// streams for at most ten seconds, unless the client goes away
		server.createContext("/endless", ex -> {
			ex.sendResponseHeaders(200, 0);
			OutputStream os = ex.getResponseBody();
			try {
				// 1000 writes of 1024 bytes, each followed by a 10 ms sleep, make about 1 MiB.
				for (int i = 0; i < 1000; i++) {
					os.write(new byte[1024]);
					os.flush();
					Thread.sleep(10);
				}
			} catch (IOException | InterruptedException e) {
				// A write to a connection the client has closed fails and lands here, which tells
				// the cancel test the transfer really stopped.
				streamBroken.countDown();
			}
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void asynchSendCallsTheListenerWithTheBody() throws Exception {
		BlockingQueue<BodyRequest> done = new ArrayBlockingQueue<BodyRequest>(1);
		BodyRequest req = new BodyRequest(base + "/echo");
		// The value holds a space and an ampersand, and the echo below expects them as + and %26,
		// with a & after the pair.
		req.setUrlParam("k", "v w&x");
		assertTrue(HttpTool.INST.asynchSend(req, done::add));
		// poll returns null on timeout, so a missing callback fails on the next line instead of
		// hanging the test.
		BodyRequest res = done.poll(10, TimeUnit.SECONDS);
		assertEquals(EErrorCode.SUCCESSS, res.getErrorCode());
		assertEquals("got GET k=v+w%26x&", res.body);
	}

	@Test
	public void compressedBodiesArriveDecoded() {
		assertEquals("packed", HttpTool.INST.synchSend(new BodyRequest(base + "/packed")).body);
	}

	@Test
	public void aFailingRequestStillAnswersAndFreesItsId() throws Exception {
		BlockingQueue<BodyRequest> done = new ArrayBlockingQueue<BodyRequest>(2);
		BodyRequest req = new BodyRequest(base + "/echo");
		// The converter throws, and the failure must reach the listener as PARAMS_CONVERT_ERR
		// instead of escaping from asynchSend.
		req.setReqConvert(in -> {
			throw new IllegalStateException("bad body");
		});
		assertTrue(HttpTool.INST.asynchSend(req, done::add));
		assertEquals(EErrorCode.PARAMS_CONVERT_ERR, done.poll(10, TimeUnit.SECONDS).getErrorCode());
		// a listener that throws still frees the id
		BodyRequest plain = new BodyRequest(base + "/echo");
		assertTrue(HttpTool.INST.asynchSend(plain, r -> {
			done.add(r);
			throw new IllegalStateException("listener");
		}));
		done.poll(10, TimeUnit.SECONDS);
		// The pause lets the run whose listener threw wind down, so the resend of the same request
		// must then be accepted.
		Thread.sleep(300);
		assertTrue(HttpTool.INST.asynchSend(plain, done::add));
	}

	@Test
	public void cancelReportsCanceledAndStopsTheTransfer() throws Exception {
		BlockingQueue<BodyRequest> done = new ArrayBlockingQueue<BodyRequest>(2);
		CountDownLatch release = new CountDownLatch(1);
		BodyRequest req = new BodyRequest(base + "/endless");
		// holds the canceled run until released
		assertTrue(HttpTool.INST.asynchSend(req, r -> {
			done.add(r);
			try {
				// Blocking here keeps the canceled run from finishing until release is counted
				// down.
				release.await();
			} catch (InterruptedException e) {
			}
		}));
		// Gives the transfer time to start streaming before the cancel.
		Thread.sleep(300);
		assertTrue(HttpTool.INST.cancel(req.getRequestId()));
		assertEquals(EErrorCode.REQUEST_CANCELED, done.poll(10, TimeUnit.SECONDS).getErrorCode());
		// The server must see its writes fail within five seconds of the cancel.
		assertTrue(streamBroken.await(5, TimeUnit.SECONDS));
		// sent again before the canceled run ends: that end leaves the new run cancelable
		assertTrue(HttpTool.INST.asynchSend(req, done::add));
		release.countDown();
		Thread.sleep(300);
		// Once the old run has ended, the new run must still be found and canceled by the same id.
		assertTrue(HttpTool.INST.cancel(req.getRequestId()));
		assertEquals(EErrorCode.REQUEST_CANCELED, done.poll(10, TimeUnit.SECONDS).getErrorCode());
	}

	@Test
	public void cancelDuringParseLeavesOnlyTheCanceledResult() throws Exception {
		CountDownLatch parsing = new CountDownLatch(1);
		CountDownLatch parsed = new CountDownLatch(1);
		BlockingQueue<BodyRequest> done = new ArrayBlockingQueue<BodyRequest>(2);
		// Only a non-null body triggers the 500 ms pause, giving the test a window to cancel while
		// parsing is under way.
		BodyRequest req = new BodyRequest(base + "/echo") {
			@Override
			protected void onHttpBodyStr(String bodyStr) {
				if (bodyStr != null) {
					parsing.countDown();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
				}
				body = bodyStr;
				if (bodyStr != null) {
					parsed.countDown();
				}
			}
		};
		assertTrue(HttpTool.INST.asynchSend(req, done::add));
		assertTrue(parsing.await(10, TimeUnit.SECONDS));
		assertTrue(HttpTool.INST.cancel(req.getRequestId()));
		assertEquals(EErrorCode.REQUEST_CANCELED, done.poll(10, TimeUnit.SECONDS).getErrorCode());
		assertTrue(parsed.await(10, TimeUnit.SECONDS));
		// After the cancel, the request is expected to end with no body, and done.isEmpty shows
		// the listener was called once only.
		assertNull(req.body);
		assertTrue(done.isEmpty());
	}

	@Test
	public void requestIdsKeepFourDigitsWhenTheCounterWraps() {
		for (int i = 0; i <= 10000; i++) {
			// Over 10001 calls, every value returned must keep its length of 18 characters.
			assertEquals(18, SeqUtils.getSeq().length());
		}
	}
}

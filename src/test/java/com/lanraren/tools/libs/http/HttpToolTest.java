package com.lanraren.tools.libs.http;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpToolTest {

	private HttpServer server;
	private String base;
	private final CountDownLatch streamBroken = new CountDownLatch(1);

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
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			byte[] body = ("got " + ex.getRequestMethod() + " " + ex.getRequestURI().getQuery())
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// streams for at most ten seconds, unless the client goes away
		server.createContext("/endless", ex -> {
			ex.sendResponseHeaders(200, 0);
			OutputStream os = ex.getResponseBody();
			try {
				for (int i = 0; i < 1000; i++) {
					os.write(new byte[1024]);
					os.flush();
					Thread.sleep(10);
				}
			} catch (IOException | InterruptedException e) {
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
		req.setUrlParam("k", "v");
		assertTrue(HttpTool.INST.asynchSend(req, done::add));
		BodyRequest res = done.poll(10, TimeUnit.SECONDS);
		assertEquals(EErrorCode.SUCCESSS, res.getErrorCode());
		assertEquals("got GET k=v&", res.body);
	}

	@Test
	public void cancelReportsCanceledAndStopsTheTransfer() throws Exception {
		BlockingQueue<BodyRequest> done = new ArrayBlockingQueue<BodyRequest>(1);
		BodyRequest req = new BodyRequest(base + "/endless");
		assertTrue(HttpTool.INST.asynchSend(req, done::add));
		Thread.sleep(300);
		assertTrue(HttpTool.INST.cancel(req.getRequestId()));
		assertEquals(EErrorCode.REQUEST_CANCELED, done.poll(10, TimeUnit.SECONDS).getErrorCode());
		assertTrue(streamBroken.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void requestIdsKeepFourDigitsWhenTheCounterWraps() {
		for (int i = 0; i <= 10000; i++) {
			assertEquals(18, SeqUtils.getSeq().length());
		}
	}
}

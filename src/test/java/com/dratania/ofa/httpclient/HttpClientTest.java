package com.dratania.ofa.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draneza.stub.BankServerStub;
import com.dratania.ofa.httpclient.expand.JsonRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private final List<String> events = new ArrayList<String>();

	@Test
	public void noServerGivesStartFailureFinishOnMainThread() throws Exception {
		// Nothing is expected to listen on loopback port 1, so the connection fails: status 0, a
		// null body, and still start and finish around it.
		post("http://127.0.0.1:1/x", new RequestParams(), null);
		assertEquals("[start, failure 0 null, finish]", events.toString());
	}

	@Test
	public void serverReplyGoesToSuccessOrToFailureByStatus() throws Exception {
		BankServerStub.startOnce();
		String server = System.getProperty("draneza.server");
		Map<String, Object> card = new HashMap<String, Object>();
		card.put("userid", "u1001");
		card.put("lmtamt", "100101");
		// lmtamt picks the user's card. A 200 reply with a balance field is routed to onSuccess.
		post(server + "/app/creditbalsearch", new JsonRequestParams(card), "application/json");
		assertEquals(3, events.size());
		assertTrue(events.get(1), events.get(1).startsWith("success 200 {")
				&& events.get(1).contains("\"balance\""));

		events.clear();
		// An unknown path gets a 404 JSON reply, which goes to onFailure with its body.
		post(server + "/app/nosuchservice", new JsonRequestParams(card), "application/json");
		assertTrue(events.get(1), events.get(1).startsWith("failure 404 {"));
	}

	/** Posts and idles the main Looper until onFinish has run, at most 10 s. */
	private void post(String url, RequestParams params, String contentType) throws Exception {
		new AsyncHttpClient().post(RuntimeEnvironment.getApplication(), url, null, params,
				contentType, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						record("start");
					}

					@Override
					public void onSuccess(int status, Header[] headers, String body) {
						record("success " + status + " " + body);
					}

					@Override
					public void onFailure(int status, Header[] headers, String body, Throwable e) {
						record("failure " + status + " " + body);
					}

					@Override
					public void onFinish() {
						record("finish");
					}
				});
		// The loop ends when finish is recorded or 10 s pass. It does not fail on a timeout; the
		// caller's asserts on events do.
		for (long end = System.currentTimeMillis() + 10000; !events.contains("finish")
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void record(String event) {
		// The message is the event itself, so a callback run off the main thread names which one
		// it was.
		assertTrue(event, Looper.myLooper() == Looper.getMainLooper());
		events.add(event);
	}
}

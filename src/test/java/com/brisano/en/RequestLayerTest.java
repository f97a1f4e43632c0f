/*
 * Sends requests through IonNetInterface to the local server and blocks in AppTestSupport.waitFor,
 * which runs the main looper, until the listener's onEnd has stored a ResultMessage. Failure cases
 * use endpoints registered under /test paths that only these tests call, and the no-endpoint case
 * relies on a path the server doesn't serve.
 */
package com.brisano.en;

import com.brisano.en.base.PullListIntercept;
import com.brisano.en.net.JavaRequestParem;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How a reply reaches the listener: State 1 is success, any other State a failure with that State
 * and Message, and a reply that isn't JSON a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends AppTestSupport {

    /**
     * Builds GET parameters with the absolute URL formed from the server's base URL and the path.
     */
    private static ResultMessage send(String path, Class<?> type) throws Exception {
        return send(JavaRequestParem.get(RuntimeEnvironment.getApplication(), server.baseUrl() + path), type);
    }

    private static ResultMessage send(RequestParem params, Class<?> type) throws Exception {
        // The one-element array lets the anonymous listener hand its result out; waitFor returns
        // once it is set or fails after ten seconds.
        final ResultMessage[] end = new ResultMessage[1];
        IonNetInterface.get().doRequest(params,
                new RequestListner(type) {
                    @Override
                    public void onEnd(ResultMessage resultMessage) {
                        end[0] = resultMessage;
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return end[0] != null;
            }
        });
        return end[0];
    }

    @Test
    public void aReplyWithStateOneIsASuccess() throws Exception {
        // The server's default checkVersion reply is a success.
        assertTrue(send("/api/app/base/checkVersion", UpdateResponse.class).isSuccess());
    }

    @Test
    public void aRefusalReachesTheListenerWithItsStateAndMessage() throws Exception {
        server.register("/test/refused", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.fail(2001, "Not allowed");
            }
        });
        // String.class is enough here because only the state and message are checked.
        ResultMessage message = send("/test/refused", String.class);
        assertFalse(message.isSuccess());
        assertEquals(2001, message.getState());
        assertEquals("Not allowed", message.getMessage());
    }

    @Test
    public void aListRefusalWithoutDataKeepsItsStateAndMessage() throws Exception {
        server.register("/test/list/refused", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.fail(2002, "List closed");
            }
        });
        RequestParem params = JavaRequestParem.get(RuntimeEnvironment.getApplication(), server.baseUrl() + "/test/list/refused");
        // With the list interceptor set, the refusal carries no data, and the state and message
        // must still reach the listener unchanged.
        params.setInterceptNet(new PullListIntercept());
        ResultMessage message = send(params, String.class);
        assertEquals(2002, message.getState());
        assertEquals("List closed", message.getMessage());
    }

    @Test
    public void aReplyThatIsNotJsonIsAFailure() throws Exception {
        // No endpoint is registered for this path, so the reply can't be parsed and the test
        // expects state -10001 with isSuccess false.
        ResultMessage message = send("/no/such/endpoint", UpdateResponse.class);
        assertFalse(message.isSuccess());
        assertEquals(-10001, message.getState());
    }
}

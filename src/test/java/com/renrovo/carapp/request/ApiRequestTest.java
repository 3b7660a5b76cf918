/*
 * Checks the order in which an API call reports to a ResultCallback, and when its answer is
 * cached. The shared callback records each event as a string in events. run clears that list,
 * fires one request and waits until "done" has been recorded. A code-0 answer arrives only from
 * the network the first time; on the next identical call the cached copy is delivered before the
 * network result. A non-zero code is not cached, so the second identical call still shows no cache
 * event.
 */
package com.renrovo.carapp.request;

import static com.renrovo.carapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.model.base.BaseResultModel;
import com.renrovo.library.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private final List<String> events = new ArrayList<>();

    private final ResultCallback callback = new ResultCallback<BaseResultModel>() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(BaseResultModel cached) {
            events.add("cache " + JsonUtils.toJson(cached));
        }

        @Override
        public void onNext(BaseResultModel result) {
            events.add("next " + JsonUtils.toJson(result));
        }

        @Override
        public void onCompleted() {
            events.add("done");
        }
    };

    /**
     * Returns a copy, because the next run clears the shared list and would otherwise empty what
     * an earlier caller is holding.
     */
    private List<String> run(Runnable request) {
        events.clear();
        request.run();
        waitFor(() -> events.contains("done"));
        return new ArrayList<>(events);
    }

    @Test
    public void codeZeroResultIsCachedAndDeliveredFirst() {
        List<String> first = run(() -> ApiHolder.getInstance().serviceItemApi.fetchServiceItems(2, callback));
        assertEquals(3, first.size());
        // The network result's JSON is cut out of the second event, so the cache event on the next
        // call can be compared with exactly the same text.
        String result = first.get(1).substring("next ".length());
        assertTrue(result, result.startsWith("{\"code\":0,\"data\":[{"));
        assertEquals(Arrays.asList("start", "next " + result, "done"), first);
        assertEquals(Arrays.asList("start", "cache " + result, "next " + result, "done"),
                run(() -> ApiHolder.getInstance().serviceItemApi.fetchServiceItems(2, callback)));

        final BaseResultModel failed = new BaseResultModel();
        failed.setCode(3001);
        // Two rounds: had the first 3001 answer been cached, the second round would show a cache
        // event between start and next.
        for (int i = 0; i < 2; i++) {
            assertEquals(Arrays.asList("start", "next {\"code\":3001}", "done"),
                    run(() -> new ApiRequest().request("failed", BaseResultModel.class, Observable.just(failed), callback)));
        }
    }
}

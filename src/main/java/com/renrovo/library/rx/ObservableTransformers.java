/*
 * Gives callers a transformer for compose. Upstream work is subscribed on the io scheduler, and
 * results arrive on the Android main thread.
 */
package com.renrovo.library.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObservableTransformers {
    /*io线程订阅main线程观察者*/
    public static <T> Observable.Transformer<T, T> ioToMain() {
        // The raw shared instance serves every element type T through an unchecked conversion.
        return IoMainTransformer.getInstance();
    }

    /*返回按io订阅，按main观察的observable*/
    static Observable applyIoToMain(Observable observable) {
        return observable
                .subscribeOn(Schedulers.io()) //io订阅
                .observeOn(AndroidSchedulers.mainThread());//主线程中观察
    }
}

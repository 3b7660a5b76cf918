package com.renrovo.library.rx;

import rx.Observable;

/**
 * Stateless transformer that routes any observable through ObservableTransformers.applyIoToMain.
 */
final class IoMainTransformer implements Observable.Transformer {
    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final IoMainTransformer INSTANCE = new IoMainTransformer();

    private IoMainTransformer() {
    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked cast")
    @Override
    public Object call(Object o) {
        return ObservableTransformers.applyIoToMain((Observable) o);
    }
}

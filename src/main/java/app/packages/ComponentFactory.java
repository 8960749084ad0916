/*
 * Dagger factory that produces AudioPlayer objects. Every get call takes a Context from the
 * injected provider and builds a new AudioPlayer from it, so nothing is cached. createComponent
 * does the same construction for callers that already hold a Context.
 */
package app.packages;

import android.content.Context;

public final class ComponentFactory implements dagger.internal.Factory {
    
    private final javax.inject.Provider contextProvider;
    
    public ComponentFactory(javax.inject.Provider contextProvider) {
        this.contextProvider = contextProvider;
    }
    
    public static ComponentFactory of(javax.inject.Provider contextProvider) {
        return new ComponentFactory(contextProvider);
    }
    
    public static AudioPlayer createComponent(Context ctx) {
        return new AudioPlayer(ctx);
    }
    
    @Override
    public AudioPlayer get() {
        Context ctx = (Context) contextProvider.get();
        AudioPlayer comp = createComponent(ctx);
        return comp;
    }
}

package app.restore;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Ties one SavedStateRegistry to one owner and drives attach, restore and save against the owner's
 * lifecycle.
 */
public final class SavedStateController {
    public static final Factory factory = new Factory(null);
    private final SavedStateOwner owner;
    private boolean attached;
    private final SavedStateRegistry registry;

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        public final SavedStateController create(SavedStateOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return new SavedStateController(owner, null);
        }
    }

    public SavedStateController(SavedStateOwner savedStateOwner, DefaultConstructorMarker marker) {
        this(savedStateOwner);
    }

    /**
     * Static shortcut for the shared factory, so callers need no Factory instance.
     */
    public static final SavedStateController create(SavedStateOwner savedStateOwner) {
        return factory.create(savedStateOwner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.registry;
    }

    /**
     * Must run while the owner is still INITIALIZED; a later call throws IllegalStateException,
     * because the Recreator observer and the registry must see the lifecycle from its start.
     */
    public final void performAttach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (!(lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED)) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        }
        lifecycle.addObserver(new Recreator(this.owner));
        this.registry.performAttach(lifecycle);
        this.attached = true;
    }

    /**
     * Attaches on first use, so a restore alone is enough to wire up the registry; restoring at or
     * after STARTED throws, since consumers may already have read state.
     */
    public final void performRestore(Bundle bundle) {
        if (!this.attached) {
            performAttach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            String message = "performRestore cannot be called when owner is " + lifecycle.getCurrentState();
            throw new IllegalStateException(message.toString());
        }
        this.registry.performRestore(bundle);
    }

    /**
     * The out bundle must not be null; the registry writes its saved entries into it.
     */
    public final void performSave(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outBundle");
        this.registry.performSave(bundle);
    }

    private SavedStateController(SavedStateOwner savedStateOwner) {
        this.owner = savedStateOwner;
        this.registry = new SavedStateRegistry();
    }
}

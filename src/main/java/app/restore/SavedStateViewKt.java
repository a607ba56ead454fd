package app.restore;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class SavedStateViewKt {
    /**
     * Stores the owner, or null to clear it, on the view so that code walking the tree can find it
     * under the shared tag key.
     */
    public static final void setViewTreeOwner(View view, SavedStateOwner savedStateOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(SavedStateIds.savedStateTagId, savedStateOwner);
    }
}

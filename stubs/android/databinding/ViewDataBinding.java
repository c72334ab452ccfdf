// Stand-in for the Android data binding library's ViewDataBinding: a binding holds the root view of its layout.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * Takes only the root view, whereas the library's constructor also takes a binding component
     * and a local field count.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}

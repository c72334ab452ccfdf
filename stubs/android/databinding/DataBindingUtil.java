// Stand-in for the Android data binding library's DataBindingUtil: inflates a layout and hands the view to
// the binding class named after it (layout a_b_c -> <package>.databinding.ABCBinding, its static bind(View)).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        StringBuilder name = new StringBuilder();
        for (String part : inflater.getContext().getResources().getResourceEntryName(layoutId).split("_")) {
            if (part.length() > 0) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            Class<?> c = Class.forName(inflater.getContext().getPackageName() + ".databinding." + name + "Binding");
            return (T) c.getMethod("bind", View.class).invoke(null, view);
        } catch (Exception e) {
            throw new IllegalStateException("no binding for layout " + name, e);
        }
    }
}

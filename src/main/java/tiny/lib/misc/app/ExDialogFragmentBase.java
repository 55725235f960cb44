/*
 * A DialogFragment base that builds its content in one of two ways, chosen by isLazy, which is set
 * through the aew methods. onCreateView prefers the view returned by afg.a and otherwise keeps the
 * super view as the container. In the eager path onViewCreated applies afg.a and onLazyViewCreated
 * at once, and onActivityCreated calls onLazyActivityCreated directly. In the lazy path the work
 * goes to agc.a, which blocks on activityCreated until onActivityCreated stores the bundle and
 * signals. That handoff is the state the two callbacks share. setLoading adds or removes the
 * loading view inside containerView through adn.a.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.adn;
import unnamed.aew;
import unnamed.afg;
import unnamed.afv;
import unnamed.agc;
import unnamed.age;

@SuppressWarnings("UnusedDeclaration")
class ExDialogFragmentBase extends DialogFragment implements aew, View.OnClickListener {
    /**
     * Loading view set through setLoadingView; setLoading does nothing while it is null.
     */
    View lazyView;
    /**
     * Chooses between the inline path and the agc.a path in onViewCreated and onActivityCreated;
     * it must be set before onViewCreated runs.
     */
    boolean isLazy;
    /**
     * Parent for the loading view; when lazyView is set, setLoading needs it non-null, or addView
     * and removeView throw.
     */
    ViewGroup containerView;
    int realViewResId;
    /**
     * Doubles as the ready flag and the monitor that the lazy task waits on; it is set once and
     * never reset in this class.
     */
    final AtomicBoolean activityCreated = new AtomicBoolean(false);
    /**
     * Written before the flag is set under the lock, so the waiter, which reads it after taking
     * the same lock, sees the stored value.
     */
    Bundle activityCreatedBundle;

    public ExDialogFragmentBase() {
        super();
    }

    /**
     * Arguments must be set before the fragment is attached, which is why this is done in the
     * constructor.
     */
    public ExDialogFragmentBase(Bundle args) {
        this();

        setArguments(args);
    }

    /**
     * Builds an ease-in-out alpha fade from one opacity to another over the given number of
     * milliseconds.
     */
    protected Animation getFadeAnimation(float from, float to, long duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);

        return animation;
    }

    protected void setLoading(final boolean visible, final float endAlpha) {
        adn.a(new Runnable() {
            @Override
            public void run() {
                if (lazyView != null) {
                    if (visible) {
                        Animation animation = getFadeAnimation(0, endAlpha, 400);

                        // A view can have only one parent, and addView throws if it already has
                        // one, so any earlier parent is detached first.
                        if (lazyView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) lazyView.getParent()).removeView(lazyView);
                        }
                        // Layout params for the loading view come from afv.d().d.
                        containerView.addView(lazyView, afv.d().d);
                        lazyView.setVisibility(View.VISIBLE);

                        // The fade runs from fully transparent up to endAlpha over 400 ms.
                        lazyView.setAnimation(animation);
                        animation.startNow();
                    } else {
                        // Hiding removes the view outright, with no fade-out.
                        containerView.removeView(lazyView);
                    }
                }
            }
        });
    }

    /**
     * Defaults to a fade up to full opacity.
     */
    protected void setLoading(final boolean visible) {
        setLoading(visible, 1f);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on the calling thread in both paths, so it always precedes onLazyViewCreated.
        onBeforeApplyContent(savedInstanceState);

        if (isLazy) {
            // The task below waits for onActivityCreated, so agc.a must not run it on the thread
            // that later calls onActivityCreated, or that call could never arrive.
            agc.a(new age() {
                @Override
                public void run() {
                    afg.a(ExDialogFragmentBase.this, view, ExDialogFragmentBase.class);
                    onLazyViewCreated(view, savedInstanceState);

                    // The flag is checked under the lock, so a notify cannot land between the
                    // check and wait. An interrupt skips
                    // the wait and continues with whatever bundle is stored.
                    // ha, we can suspend this thread
                    try {
                        // The while loop waits again after any wakeup while the flag is still
                        // false, so it returns only once the flag is true or on interrupt.
                        synchronized (activityCreated) {
                            while (!activityCreated.get()) {
                                activityCreated.wait();
                            }
                        }
                    } catch (InterruptedException ignore) {
                    }

                    // Called from the agc.a task, not from onActivityCreated, so it runs after
                    // onLazyViewCreated in the same task.
                    onLazyActivityCreated(activityCreatedBundle);

                    adn.a(new Runnable() {
                        @Override
                        public void run() {
                            if (lazyView != null) {
                                try {
                                    lazyView.getParent();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            });
        } else {
            afg.a(this, view, ExDialogFragmentBase.class);
            onLazyViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In lazy mode the hook is deferred to the waiting task instead of being called here.
        if (isLazy) {
            activityCreatedBundle = savedInstanceState;
            synchronized (activityCreated) {
                activityCreated.set(true);
                // A single notify is enough for the one task onViewCreated starts.
                activityCreated.notify();
            }
        } else {
            // The eager path calls the hook inline, after onLazyViewCreated has already run in
            // onViewCreated.
            onLazyActivityCreated(savedInstanceState);
        }
    }

    /**
     * works like findViewById if findViewById couldn't handle
     *
     * @param resId
     * @param <T>
     * @return view with specified id or null
     */
    public <T extends View> T findViewByIdEx(int resId) {
        // Returns null before a view exists or after it has been torn down; the unchecked cast
        // fails at the caller if T does not match.
        return getView() != null ? (T) getView().findViewById(resId) : null;
    }

    /**
     * works like findViewById(int) if findViewById(int) couldn't handle
     *
     * @param context target android.view.View
     * @param resId   desired view
     * @param <T>     view class
     * @return view with specified id or null
     */
    public <T extends View> T findViewByIdEx(View context, int resId) {
        return (T) (context == null ? null : context.findViewById(resId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from afg.a is returned as is, and this method does not call setMainView
        // for it.
        View view = afg.a(this, inflater, container);

        if (view == null) {
            // Fragment's own onCreateView returns null, so containerView stays null on this path
            // unless a subclass overrides it.
            view = super.onCreateView(inflater, container, savedInstanceState);
            setMainView(view);
        }

        return view;
    }

    /**
     * Empty hooks; the order is onBeforeApplyContent, then onLazyViewCreated, then
     * onLazyActivityCreated.
     */
    protected void onBeforeApplyContent(Bundle savedInstanceState) {

    }

    protected void onLazyActivityCreated(Bundle savedInstanceState) {
    }

    protected void onLazyViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Both helpers forward to the adn.a overloads; postDelayed passes the delay in milliseconds.
     */
    public void post(Runnable r) {
        adn.a(r);
    }

    public void postDelayed(Runnable r, long ms) {
        adn.a(r, ms);
    }

    /**
     * Empty by default; subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void setLoadingView(View view) {
        lazyView = view;
    }

    /**
     * Accepts the view but keeps nothing.
     */
    public void setErrorView(View view) {
    }

    /**
     * Throws ClassCastException for a non-null view that is not a ViewGroup.
     */
    public void setMainView(View view) {
        containerView = (ViewGroup) view;
    }

    @Override
    public void setLazy(boolean lazy) {
        isLazy = lazy;
    }

    @Override
    public void setRealViewResId(int resId) {
        realViewResId = resId;
    }
}

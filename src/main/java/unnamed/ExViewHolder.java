/*
 * Binds a view to a holder object kept in the view's tag. The constructor fills fields marked
 * ExFieldBinding by resolving each annotation's path to an id and looking that view up in
 * itemView. inflate2 reuses the holder already tagged on a recycled root, or inflates a root from
 * a layout id or an ExClassAlias layout and builds the holder through its cached View constructor.
 * from reads the tag back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ExViewHolder extends ContextHolder {
	public final View itemView;

	private final Context context2;

	private static final ConcurrentHashMap constructorCache = new ConcurrentHashMap();

	public ExViewHolder(final View itemView)
	{
		super(itemView.getContext());
		context2 = itemView.getContext();

		this.itemView = itemView;
		itemView.setTag(this);

		final Class myClass = getClass();

		Class clazz = myClass;
		final List fields = new ArrayList();

		// Walks from the runtime class up to, but not including, ExViewHolder, so fields at every
		// subclass level get bound. A plain ExViewHolder binds none.
		while (clazz != ExViewHolder.class)
		{
			fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
			clazz = clazz.getSuperclass();
		}

		for (final Object f : fields)
		{
			final Field field = (Field) f;
			final ExFieldBinding binding = field.getAnnotation(ExFieldBinding.class);

			if (binding != null)
			{
				final int id = ResourceHelper.getResourceIdByPath(context2, binding.value());
				// An id with no matching view sets the field to null.
				final View view = findView(id);
				try { field.setAccessible(true); field.set(this, view); }
				catch(Exception e) { TinyLog.logThrowable("ExViewHolder.initFields()", e); }
			}
		}
	}

	public final View getView(final int resId) {
		return itemView.findViewById(resId);
	}

	public final View findView(final int resId) {
		return itemView.findViewById(resId);
	}

	private static void setVisible(final View view, final boolean visible)
	{
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void setTextOrHide(final TextView textView, final CharSequence text)
	{
		if (textView != null)
		{
			// Null or empty text hides the view with GONE, so it takes no layout space; other text
			// is set and the view made visible.
			if (text == null || text.length() == 0)
				setVisible(textView, false);
			else
			{
				textView.setText(text);
				setVisible(textView, true);
			}
		}
	}

	public static ExViewHolder inflate2(final Class holderClass, View root, Context context, final ViewGroup parent, final int layoutId)
	{
		// A reused root must carry an ExViewHolder in its tag or the cast fails. A root with no
		// tag gets a new holder.
		ExViewHolder holder = root == null ? null : (ExViewHolder) root.getTag();

		if (root == null)
		{
			// A nonzero layoutId wins. Otherwise the nearest class in the hierarchy with
			// ExClassAlias supplies the layout.
			if (layoutId != 0)
			{
				final LayoutInflater inflater = LayoutInflater.from(context);
				root = inflater.inflate(layoutId, parent, false);
			}
			else
			{
				ExClassAlias holderInfo = null;
				for (Class clazz = holderClass; clazz != null && clazz != ExViewHolder.class; clazz = clazz.getSuperclass())
				{
					final ExClassAlias info = (ExClassAlias) clazz.getAnnotation(ExClassAlias.class);
					if (info != null)
					{
						holderInfo = info;
						break;
					}
				}

				if (holderInfo != null)
				{
					if (context == null)
					{
						if (parent == null)
							throw new NullPointerException("One of root, context, inflater must be not null");

						context = parent.getContext();
					}

					final int layoutRes = ResourceHelper.getResourceIdByPath(context, holderInfo.layout());
					final LayoutInflater inflater = LayoutInflater.from(context);
					root = inflater.inflate(layoutRes, parent, false);
				}
			}
		}

		if (holder == null)
		{
			try
			{
				// Constructors are cached per holder class. The class needs a declared constructor
				// taking exactly one View, which may be non-public. Any reflection failure is
				// rethrown as a RuntimeException.
				Constructor ctor = (Constructor) constructorCache.get(holderClass);
				if (ctor == null)
				{
					ctor = holderClass.getDeclaredConstructor(View.class);
					ctor.setAccessible(true);
					constructorCache.put(holderClass, ctor);
				}

				holder = (ExViewHolder) ctor.newInstance(root);
				root.setTag(holder);
			}
			catch(Exception e) { throw new RuntimeException("Error inflating ExViewHolder", e); }
		}

		return holder;
	}

	public static ExViewHolder from(final View view)
	{
		final Object holder = view.getTag();
		if (holder == null) {
			throw new NullPointerException("View does not have holder in tag");
		}
		return (ExViewHolder) holder;
	}
}

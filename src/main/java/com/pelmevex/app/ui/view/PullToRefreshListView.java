/*
 * ListView with a pull-to-refresh header hidden above the first row by negative top padding equal
 * to its measured height. onTouchEvent runs a state machine: idle (3), pulling (1), release-ready
 * (0) and refreshing (2). The header is revealed by half the drag distance, and release in state 0
 * calls the RefreshListener. The owner must feed firstVisibleItem and call resetState when loading
 * ends.
 */
package com.pelmevex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app.R;

public class PullToRefreshListView extends ListView
{
	// 刷新状态
	private final static int REFRESH_ENTER = 1;
	private final static int REFRESH_RELEASE = 0;
	private final static int REFRESH_ACTION = 2;
	private final static int REFRESH_COMPLETE = 3;
	private final static int REFRESH_DONE = 4;
	/**
	 * Numbered by the constants above; updateHeaderByState switches on the same literal values
	 * 0–3.
	 */
	private int state; // 0松开刷新；1下拉刷新；2正在刷新；3完成
	// 箭头旋转的动画
	private RotateAnimation flipAnimation;
	// 表头
	private LinearLayout headerView;
	private TextView headerText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	// 布局加载器
	private LayoutInflater inflater;
	// 下拉刷新标志
	private boolean refreshEnabled;
	// 是否正在刷新
	private boolean refreshing;
	/**
	 * Turns the arrow back from -180 to 0 when a release-ready pull is pushed back.
	 */
	private RotateAnimation reverseFlipAnimation;
	// 按下时的起始位置
	private int startY;
	// 箭头转向标志
	private boolean flipped;
	// 表头高度
	private int headerHeight;
	// 刷新回调接口
	private RefreshListener refreshListener;
	// 拉动标志
	private boolean pulling;

	/**
	 * Supplied by the owner through setFirstVisibleItem; a pull can only start while it is 0.
	 */
	private int firstVisibleItem;

	public PullToRefreshListView(Context context)
	{
		super(context);

		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context)
	{
		inflater = LayoutInflater.from(context);
		// 加载下拉头部布局
		headerView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, this, false);
		// 头部箭头等
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		// 测量头部
		View header = headerView;
		// The header is measured before it is attached, so its height is known before layout. A
		// height-only spec is exact when the layout gives a positive height, otherwise unspecified
		// so the header reports its natural height.
		ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
		if (layoutParams == null)
		{
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int height = layoutParams.height;
		int heightSpec;
		if (height > 0)
		{
			heightSpec = View.MeasureSpec.makeMeasureSpec(height,
					View.MeasureSpec.EXACTLY);
		}
		else
		{
			heightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		header.measure(widthSpec, heightSpec);
		// 获取头部高度
		headerHeight = headerView.getMeasuredHeight();
		// Negative top padding equal to the header height hides it above the list.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// false keeps the header from being selectable as a list item.
		addHeaderView(headerView, null, false);

		// 箭头旋转动画
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		// fillAfter keeps the arrow at -180 after the 250 ms flip; the reverse flip takes 200 ms.
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);

		state = REFRESH_COMPLETE;

		// Pulling stays off until a listener is set or setRefreshEnabled(true) is called.
		refreshEnabled = false;
	}

	private void updateHeaderByState()
	{
		switch (state)
		{
		case 0:
			// 松开刷新!

			// 箭头可见
			arrowImage.setVisibility(View.VISIBLE);
			// 刷新项不可见不可用
			progressBar.setVisibility(View.GONE);
			// 文本提示形式可见
			headerText.setVisibility(View.VISIBLE);

			// 旋转
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipAnimation);

			headerText.setText("松开刷新");
			break;
		case 1:
			// 下拉刷新

			// 刷新项不可见不可用
			progressBar.setVisibility(View.GONE);
			// 刷新提示可见
			headerText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			// 箭头可见可用
			arrowImage.setVisibility(View.VISIBLE);

			if (flipped)
			{
				// 没有松开刷新，立即又拉起刷新
				flipped = false;
				// 旋转
				arrowImage.clearAnimation();
				arrowImage.startAnimation(reverseFlipAnimation);

				headerText.setText("下拉刷新");
			}
			else
			{
				headerText.setText("下拉刷新");
			}
			break;
		// Entering the refresh state sets refreshing and zero padding, showing the whole header
		// with the progress bar instead of the arrow.
		case 2:
			// 正在刷新...
			refreshing = true;
			// 设置头部间距
			headerView.setPadding(0, 0, 0, 0);

			// 刷新项目可见可用
			progressBar.setVisibility(View.VISIBLE);
			// 箭头不可见
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);

			headerText.setText("正在刷新...");
			break;
		// Idle hides the header again and restores the arrow image and text.
		case 3:
			refreshing = false;

			headerView.setPadding(0, -1 * headerHeight, 0, 0);

			// 刷新项目不可见不可用
			progressBar.setVisibility(View.GONE);
			// 恢复箭头图片
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);

			headerText.setText("下拉刷新");
			break;
		}
	}

	/**
	 * Returns the header to idle and hidden after a refresh.
	 */
	public final void resetState()
	{
		state = REFRESH_COMPLETE;
		refreshing = false;
		updateHeaderByState();
	}

	public final void setFirstVisibleItem(int i)
	{
		firstVisibleItem = i;
	}

	/**
	 * 设置刷新回调
	 * 
	 * @param refreshListener
	 */
	public final void setOnRefreshListener(RefreshListener refreshListener)
	{
		// Setting a listener also enables pulling; a later setRefreshEnabled(false) can turn it
		// back off.
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	/**
	 * 设置是否下拉刷新
	 * 
	 * @param refreshEnabled
	 */
	public final void setRefreshEnabled(boolean refreshEnabled)
	{
		this.refreshEnabled = refreshEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		if (refreshEnabled)
		{
			switch (ev.getAction())
			{
			// 手指放在屏幕上
			case MotionEvent.ACTION_DOWN:
				if (firstVisibleItem == 0 && !pulling)
				{
					pulling = true;
					startY = (int) ev.getY();
				}
				break;
			// 手指抬起
			case MotionEvent.ACTION_UP:
				// A release while merely pulling returns to idle. A release while release-ready
				// starts the refresh and calls the listener. The ENTER check runs first, and it
				// leaves state idle, so at most one branch fires per release.
				if (state != REFRESH_ACTION && state != REFRESH_DONE)
				{
					if (state == REFRESH_ENTER)
					{
						state = REFRESH_COMPLETE;
						updateHeaderByState();
					}
					if (state == REFRESH_RELEASE)
					{
						state = REFRESH_ACTION;
						updateHeaderByState();
						if (refreshListener != null)
						{
							refreshListener.onRefresh();
						}
					}
				}
				pulling = false;
				flipped = false;
				break;

			// 手指拖动
			case MotionEvent.ACTION_MOVE:
				// A move can start the pull when down arrived before the list reached the top.
				final int y = (int) ev.getY();
				if (!pulling && firstVisibleItem == 0)
				{
					// 初始化下拉位置
					pulling = true;
					startY = y;
				}
				// 不在刷新状态时处理拉动
				if (state != REFRESH_ACTION && pulling && state != REFRESH_DONE
						&& !refreshing)
				{
					if (state == REFRESH_RELEASE)
					{
						// Keeps the list pinned to its first row while the header is being
						// dragged.
						setSelection(0);

						// 往回推到表头高度以内，回到下拉刷新
						if (((y - startY) / 2 < headerHeight)
								&& (y - startY) > 0)
						{
							state = REFRESH_ENTER;
							updateHeaderByState();
						}
						// 一下子推到顶了
						else if (y - startY <= 0)
						{
							state = REFRESH_COMPLETE;
							updateHeaderByState();
						}
					}
					if (state == REFRESH_ENTER)
					{
						setSelection(0);

						// 拉过表头高度，可以松开刷新
						if ((y - startY) / 2 >= headerHeight)
						{
							state = REFRESH_RELEASE;
							flipped = true;
							updateHeaderByState();
						}
						// 推到顶了
						else if (y - startY <= 0)
						{
							state = REFRESH_COMPLETE;
							updateHeaderByState();
						}
					}
					if (state == REFRESH_COMPLETE)
					{
						// Any downward movement from idle starts a pull; moving up leaves the list
						// idle.
						if (y - startY > 0)
						{
							state = REFRESH_ENTER;
							updateHeaderByState();
						}
					}
					// 按拉动距离更新表头间距

					if (state == REFRESH_ENTER)
					{
						headerView
								.setPadding(0, -1 * headerHeight
										+ (y - startY) / 2, 0, 0);
					}

					if (state == REFRESH_RELEASE)
					{
						headerView.setPadding(0, (y - startY) / 2
								- headerHeight, 0, 0);
					}
				}
				break;
			default:
				break;
			}
		}
		// Always passes the event to ListView too, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent)
	{
		// Never calls super and reports no over-scroll, so the list does not move past its edges;
		// pulling past the top shows only through the header padding.
		return false;
	}
}

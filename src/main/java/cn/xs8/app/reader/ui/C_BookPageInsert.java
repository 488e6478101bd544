/*
 * Renders a reader page that turns pages either by a touch-driven sliding animation or by timed
 * automatic scrolling. touchEvent records drag offsets and, on release, picks a forward turn, a
 * backward turn or a snap-back through animationToNext, animationToPre or snapToPage, which set
 * bits in the inherited mFlag and start the Scroller. computeScroll copies the Scroller position
 * into draw_x or draw_y each frame, and drawNormal paints currentPage, forePage or nextPage at
 * those offsets with a 10 dp gradient shadow on the moving edge; when a turn finishes, the
 * inherited prePage or nextPage is called. startGundong switches onDraw to drawGundong, which
 * reposts itself every 20 ms and uncovers the next page from the top in proportion to elapsed
 * time.
 */
package cn.xs8.app.reader.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;
import android.widget.Toast;

import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;

@SuppressLint("Recycle") 
public class C_BookPageInsert extends C_BookPageContent {

	/**
	 * The flag values form three independent bit groups inside the inherited mFlag: orientation
	 * (4096 or 8192 under mask 12288), target page (16, 32 or 64 under mask 112) and motion (256
	 * or 512 under mask 768). Every test masks mFlag with a group mask before comparing, so the
	 * groups do not interfere with each other.
	 */
	public static int ORIENTATION_HORIZONTAL = 4096;
	public static int ORIENTATION_VERTICAL = 8192;
	static int ORIENTATION_MASK = 12288;
	static int FLAG_FOREPAGE = 16;
	static int FLAG_NEXTPAGE = 32;
	static int FLAG_CURPAGE = 64;
	static int FLAG_TOPAGE_MASK = 112;
	static int FLAG_MOVING = 256;
	static int FLAG_NOMOVE = 512;
	static int FLAG_MOVE = 768;
	private boolean DEBUG = false;
	/**
	 * Shared by all instances through showToast, which reuses it by replacing its text.
	 */
	private static Toast mToast;

	/**
	 * 是否自动翻页
	 * */
	private boolean isUserScroll = false;
	/**
	 * 滚动暂停
	 * */
	private boolean isPause = false;
	/**
	 * 最大滚动时间//36秒
	 * */
	private float time_max = 36000;
	/**
	 * 最小滚动时间//5秒
	 * */
	private float time_small = 1000 * 5;
	/**
	 * 当前毫秒一屏//自动翻页速度
	 * */
	private float mUserScrollTime = 16000;
	/**
	 * 每次改变时间的时间量毫秒数//增加或减少
	 * */
	private float time_dx = 1000;
	/**
	 * 每次刷新间隔时间
	 * */
	private int mUserScrollTimeDx = 20;

	int mR;

	/**
	 * The shadow fades from translucent black to fully transparent and is used by both strip
	 * drawables.
	 */
	int[] mBackPageColors = { 0x60000000, 0 };
	int centerX = 0;
	int centerY = 0;
	int draw_x = 0;
	int draw_y = 0;

	Paint mDrawBitmapPaint;
	Scroller mScroller;// 滚动器
	boolean isAnimation = false;// 是否处于动画状态
	boolean toast_show = false;// 是否弹出Toast
	/**
	 * Obtained once per view and cleared at each gesture start, release and cancel.
	 * computeCurrentVelocity(1000) makes the velocities pixels per second.
	 */
	VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	int mTouchSlop;
	int mMinVelocity;
	float mClickX = 0;
	float mClickY = 0;
	/**
	 * Drag offsets from the touch-down point. They keep their sign through a snap-back animation
	 * and are zeroed when it ends; drawNormal and computeScroll use that sign to choose which page
	 * slides.
	 */
	float movedx = 0;
	float movedy = 0;
	GradientDrawable mPageShapeTB, mPageShapeLR;

	public C_BookPageInsert(Context context, ChapterInfo mInfo,
			ReaderChapterProvider mProvider) {
		super(context, mInfo, mProvider);

		mDrawBitmapPaint = new Paint();
		mDrawBitmapPaint.setTextSize(36);
		mDrawBitmapPaint.setAntiAlias(true);
		centerX = mPageWidth / 2;
		centerY = mPageHeight / 2;
		mR = mPageWidth / 6;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		/**
		 * 窗口触摸x和y轴滚动的最小距离
		 * */
		mTouchSlop = configuration.getScaledTouchSlop();
		/**
		 * Fling(飞掷，投掷)的最小速度，用于判断是否为Fling动作
		 * */
		mMinVelocity = configuration.getScaledMinimumFlingVelocity();
		// The accelerate-decelerate interpolator gives page slides a slow start and end. The
		// Scroller only supplies positions, which computeScroll reads.
		mScroller = new Scroller(getContext(),
				new AccelerateDecelerateInterpolator());
		// Start idle, on the current page, in horizontal mode.
		setFlags(FLAG_NOMOVE, FLAG_MOVE);
		setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
		setFlags(ORIENTATION_HORIZONTAL, ORIENTATION_MASK);
		// Both shadow strips get their size in onLayout and are positioned by translating the
		// canvas before each draw.
		mPageShapeTB = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, mBackPageColors);
		mPageShapeTB.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mPageShapeLR = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, mBackPageColors);
		mPageShapeLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

	}

	@Override
	public void onDraw(Canvas canvas) {
		// isUserScroll selects auto-scroll painting over touch-driven page turning.
		if (!isUserScroll) {
			drawNormal(canvas);
		} else {
			drawGundong(canvas);
		}
	}

	/**
	 * 普通阅读的绘制
	 * */
	private void drawNormal(Canvas canvas) {
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
			if (currentPage != null && mDrawBitmapPaint != null) {
				canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);
			}
			// Finger still down: forePage slides in from the left, or currentPage slides left to
			// uncover nextPage, following movedx directly. With width 1080 and movedx 300,
			// forePage is drawn at x = -780, so its right edge and the shadow sit at x = 300.
			if ((mFlag & FLAG_MOVE) == FLAG_NOMOVE
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);
				if (movedx != 0) {
					if (movedx > 0) {// 向右移动显示前一页
						canvas.drawBitmap(forePage, -mPageWidth + movedx, 0,
								mDrawBitmapPaint);
						canvas.save();
						canvas.translate(movedx, 0);
						mPageShapeLR.draw(canvas);
						canvas.restore();
					}
					if (movedx < 0) {// 向左移动显示下一页
						canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);
						canvas.drawBitmap(currentPage, movedx, 0,
								mDrawBitmapPaint);
						canvas.save();
						canvas.translate(movedx + mPageWidth, 0);
						mPageShapeLR.draw(canvas);
						canvas.restore();
					}
				}
			}
			// 移动且前一页
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {
				canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);
				canvas.drawBitmap(forePage, draw_x, 0, mDrawBitmapPaint);
				canvas.save();
				canvas.translate(draw_x + mPageWidth, 0);
				mPageShapeLR.draw(canvas);
				canvas.restore();
			}
			// 移动且后一页
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {
				canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);
				canvas.drawBitmap(currentPage, draw_x, 0, mDrawBitmapPaint);
				canvas.save();
				canvas.translate(draw_x + mPageWidth, 0);
				mPageShapeLR.draw(canvas);
				canvas.restore();
			}
			// 回到当前页的动画
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (movedx > 0) {// 向右移动显示前一页
					canvas.drawBitmap(forePage, draw_x, 0, mDrawBitmapPaint);
					canvas.save();
					canvas.translate(draw_x + mPageWidth, 0);
					mPageShapeLR.draw(canvas);
					canvas.restore();
				}
				if (movedx < 0) {// 向左移动显示下一页
					canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);
					canvas.drawBitmap(currentPage, draw_x, 0, mDrawBitmapPaint);
					canvas.save();
					canvas.translate(draw_x + mPageWidth, 0);
					mPageShapeLR.draw(canvas);
					canvas.restore();
				}
			}
		}
		// Vertical mode covers the same cases with movedy and draw_y, and uses the top-to-bottom
		// shadow on the moving bottom edge.
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
			canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);
			if ((mFlag & FLAG_MOVE) == FLAG_NOMOVE
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);
				if (movedy != 0) {
					if (movedy > 0) {// 向下移动显示前一页
						canvas.drawBitmap(forePage, 0, -mPageHeight + movedy,
								mDrawBitmapPaint);
						canvas.save();
						canvas.translate(0, movedy);
						mPageShapeTB.draw(canvas);
						canvas.restore();
					}
					if (movedy < 0) {// 向上移动显示下一页
						canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);
						canvas.drawBitmap(currentPage, 0, movedy,
								mDrawBitmapPaint);
						canvas.save();
						canvas.translate(0, movedy + mPageHeight);
						mPageShapeTB.draw(canvas);
						canvas.restore();
					}
				}
			}
			// 内容向下移动前一页
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {
				canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);
				canvas.drawBitmap(forePage, 0, draw_y, mDrawBitmapPaint);
				canvas.save();
				canvas.translate(0, draw_y + mPageHeight);
				mPageShapeTB.draw(canvas);
				canvas.restore();
			}
			// 内容向上移动后一页
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {
				canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);
				canvas.drawBitmap(currentPage, 0, draw_y, mDrawBitmapPaint);
				canvas.save();
				canvas.translate(0, draw_y + mPageHeight);
				mPageShapeTB.draw(canvas);
				canvas.restore();
			}
			// 回到当前页的动画
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (movedy > 0) {// 向下移动显示前一页
					canvas.drawBitmap(forePage, 0, draw_y, mDrawBitmapPaint);
					canvas.save();
					canvas.translate(0, draw_y + mPageHeight);
					mPageShapeTB.draw(canvas);
					canvas.restore();
				}
				if (movedy < 0) {// 向上移动显示下一页
					canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);
					canvas.drawBitmap(currentPage, 0, draw_y, mDrawBitmapPaint);
					canvas.save();
					canvas.translate(0, draw_y + mPageHeight);
					mPageShapeTB.draw(canvas);
					canvas.restore();
				}
			}
		}
	}

	/**
	 * 自动阅读绘制
	 * */
	private void drawGundong(Canvas canvas) {
		// On the chapter's last page, auto-scroll ends at once. endGundong clears isUserScroll, so
		// the next onDraw paints normally and this toast is not repeated.
		if (isLastPage()) {// 本章读取结束
			canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);// 绘制新的
			endGundong();
			Toast.makeText(getContext(), "本章阅读结束", Toast.LENGTH_SHORT).show();
			return;
		}
		// 滚动UI效果
		if (isPause) {// 如果暂停中则不用计算
			onDrawGundong(canvas);
			// 需要重刷新
			postInvalidateDelayed(mUserScrollTimeDx);
			old_TIme = lastTime;
			lastTime = System.nanoTime();
			return;
		} else {
			// Elapsed milliseconds since the last advanced frame. A frame arriving less than 18 ms
			// (20 - 2) later repaints without moving, which keeps each step tied to real time.
			float timeD = (System.nanoTime() - lastTime) / 1000000;
			if (timeD < mUserScrollTimeDx - 2) {
				onDrawGundong(canvas);
				return;
			}
			timeD = (System.nanoTime() - lastTime) / 1000000;
			UserScrollTimePass = UserScrollTimePass + timeD;
			// Pixels to advance = elapsed ms / ms per screen * page height. For example, 20 ms at
			// 16000 ms per screen on a 1600 px page gives 2 px.
			float step = timeD / mUserScrollTime * mPageHeight;
			scrollDy = scrollDy + step;
			// With no progress yet, the current page is shown whole and the next frame is
			// scheduled without updating lastTime, so the elapsed time keeps growing.
			if (scrollDy == 0) {// 速度太慢
				canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);// 绘制新的
				UserScrollTimePass += mUserScrollTimeDx;
				postInvalidateDelayed(mUserScrollTimeDx);
				return;
			} else {
				// 大于一屏要使用nextBmp
				if (scrollDy >= mPageHeight) {
					canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);// 绘制新的
				} else {
					onDrawGundong(canvas);
				}
				if (scrollDy >= mPageHeight) {// 变更下一页
					UserScrollTimePass = 0;
					scrollDy = 0;
					if (isLastPage()) {// 阅读完这一章了
						onReaderNotNextChapter(mCurChapter);
						endGundong();
						return;
					} else {
						nextPage();
					}
				}
				// old_TIme keeps the previous timestamp, and lastTime marks this frame as the base
				// for the next step.
				old_TIme = lastTime;
				lastTime = System.nanoTime();
				// 需要重刷新
				postInvalidateDelayed(mUserScrollTimeDx);
			}
		}
	}

	/**
	 * 按滚动位置拼接下一页与当前页并绘制阴影
	 * */
	private void onDrawGundong(Canvas canvas) {
		// 截取矩形中的上半部分
		canvas.save();
		// Rows above scrollDy come from nextPage and the rest from currentPage. For example,
		// scrollDy 400 on a 1600 px page shows rows 0-399 of nextPage and rows 400-1599 of
		// currentPage; the shadow is then drawn at the seam.
		canvas.clipRect(0, 0, mPageWidth, scrollDy, Region.Op.INTERSECT);
		// 绘制新的
		canvas.drawBitmap(nextPage, 0, 0, mDrawBitmapPaint);
		canvas.restore();
		// 截取矩形中的下半部分
		canvas.save();
		canvas.clipRect(0, scrollDy, mPageWidth, mPageHeight, Region.Op.INTERSECT);
		// 绘制原先的
		canvas.drawBitmap(currentPage, 0, 0, mDrawBitmapPaint);
		canvas.restore();
		// 绘制阴影
		canvas.save();
		canvas.translate(0, scrollDy);
		mPageShapeTB.draw(canvas);
		canvas.restore();
	}

	/**
	 * 自动阅读的开始和暂停时
	 * */
	long lastTime = 0, old_TIme = 0;// 保存上一次时间,保存上上次时间
	/**
	 * Pixels of the next page already uncovered in auto-scroll, from 0 up to mPageHeight.
	 */
	float scrollDy = 0;
	float UserScrollTimePass = 0;// 已经滚动的时间
	/**
	 * Only printed in debug output alongside dTime; it does not change which action a release
	 * triggers.
	 */
	private static final long CLICK_TIME_MAX = 200;

	/**
	 * isCircle makes a release always go through snapToPage, and dTime appears only in debug
	 * output. A gesture that begins during a page animation is ignored until its ACTION_UP.
	 */
	public void touchEvent(MotionEvent event, boolean isCircle, long dTime) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (DEBUG)
				System.out
						.println("C_BookPageInsert.touchEvent()-->ACTION_DOWN");
			// A touch during an animation sets isAnimation, so the following MOVE and UP return
			// early and the running Scroller is left alone.
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING) {
				isAnimation = true;
				return;
			}
			mClickX = event.getX();
			mClickY = event.getY();
			mVelocityTracker.clear();
			mVelocityTracker.addMovement(event);
			// toast_show limits the no-more-pages notice to once per gesture.
			toast_show = false;
			setFlags(FLAG_NOMOVE, FLAG_MOVE);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isAnimation) {
				return;
			}
			// Dragging does nothing while auto-scrolling; the release handles speed taps instead.
			if (isGundong()) {
				return;
			}
			movedx = event.getX() - mClickX;
			movedy = event.getY() - mClickY;
			mVelocityTracker.addMovement(event);
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
				// Dragging left past the slop on the last page, or right on the first page,
				// cancels the drag by zeroing movedx and notifies the reader.
				if (movedx < -mTouchSlop && isLastPage()) {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					movedx = 0;
					if (!toast_show) {
						onReaderNotNextChapter(mCurChapter);
						toast_show = true;
					}
				}
				if (movedx > mTouchSlop && isFirstPage()) {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					movedx = 0;
					if (!toast_show) {
						onReaderNotPreChapter(mCurChapter);
						toast_show = true;
					}
				}
				// Repaint only once the drag exceeds the touch slop, so small jitters do not move
				// the page.
				if (Math.abs(movedx) > mTouchSlop) {
					postInvalidate();
				}
			}
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
				// Vertical mode uses a fixed 0.5 px threshold here instead of the touch slop.
				if (movedy < -0.5f && isLastPage()) {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					movedy = 0;
					if (!toast_show) {
						onReaderNotNextChapter(mCurChapter);
						toast_show = true;
					}
				}
				if (movedy > 0.5f && isFirstPage()) {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					movedy = 0;
					if (!toast_show) {
						onReaderNotPreChapter(mCurChapter);
						toast_show = true;
					}
				}
				if (Math.abs(movedy) > 0.5f) {
					postInvalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (DEBUG)
				System.out.println("C_BookPageInsert.touchEvent()-->ACTION_UP "
						+ "isCircle:" + isCircle + ",dTime < CLICK_TIME_MAX:"
						+ (dTime < CLICK_TIME_MAX));
			// Release of a gesture that started during an animation: clear the marker and do
			// nothing else.
			if (isAnimation) {
				isAnimation = false;
				return;
			}
			if (isCircle) {
				// *************************************************************
				// 圆形触发
				// *************************************************************
				snapToPage();
			} else {
				// 落点中心区域
				if (!isCircle) {
					// ********************************************************
					if (!isGundong()) {
						// A horizontal tap (movement under the slop) on the left half turns back,
						// and on the right half turns forward; any larger drag is resolved by
						// snapToPage. For example, with width 1080, a tap at x 300 calls
						// animationToPre.
						if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
							mVelocityTracker.computeCurrentVelocity(1000);
							if (mClickX < mPageWidth / 2
									&& Math.abs(movedx) < mTouchSlop) {
								animationToPre();
							} else {
								if (mClickX > mPageWidth / 2
										&& Math.abs(movedx) < mTouchSlop) {
									animationToNext();
								} else {
									snapToPage();
								}
							}
							if (DEBUG)
								System.out
										.println("C_BookPageInsert.touchEvent()-->"
												+ (mClickX < mPageWidth / 2 ? "left "
														: "right ") + "mClickX:" + mClickX);
						}
						if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
							if (mClickY < mPageHeight / 2
									&& Math.abs(movedy) < mTouchSlop) {
								animationToPre();
							} else {
								if (mClickY > mPageHeight / 2
										&& Math.abs(movedy) < mTouchSlop) {
									animationToNext();
								} else {
									snapToPage();
								}
							}
							if (DEBUG)
								System.out
										.println("C_BookPageInsert.touchEvent()-->"
												+ (mClickY < mPageHeight / 2 ? "top"
														: "bottom") + "mClickY:" + mClickY);
						}
					} else {
						// In auto-scroll, tapping the lower half shortens the time per screen
						// (faster scrolling), and tapping the upper half lengthens it (slower
						// scrolling).
						if (mClickY > mPageHeight / 2) {
							delGundongTime();
						} else {
							addGunDongTime();
						}
					}
				} else {
					snapToPage();
				}
			}
			mVelocityTracker.clear();
			break;
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.clear();
			break;
		default:
			break;
		}
	}

	/**
	 * 触屏模式 寻找页面
	 * */
	private void snapToPage() {
		// Completes the turn only for a drag beyond the slop whose fling velocity points the same
		// way. Otherwise the page animates back, and the flags mark a return to the current page.
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {// 如果水平翻页
			if (movedx > 0) {// 向右移动
				mVelocityTracker.computeCurrentVelocity(1000);
				if (movedx > mTouchSlop
						&& mVelocityTracker.getXVelocity() > mMinVelocity) {// 如果移动的距离
																			// 和
																			// 移动的速度
																			// 超过指定的最小速度
					// 显示上一页
					animationToPre();
				} else {
					setFlags(FLAG_MOVING, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					// Slide the previous page back off to the left. It starts at -mPageWidth +
					// movedx and ends at -mPageWidth - 10dp, so the 10dp shadow drawn at draw_x +
					// mPageWidth also leaves the screen. movedx keeps its sign until computeScroll
					// finishes, which is how computeScroll and drawNormal pick this branch.
					mScroller.startScroll(-mPageWidth + (int) movedx, 0, // 初始位置
							-(int) movedx - PpUtils.dip2px(getContext(), 10),
							0, Constant.PAGE_ANIMATION_TIME);// 回归上一页
					postInvalidate();
				}
			}
			if (movedx < 0) {// 向左移动
				mVelocityTracker.computeCurrentVelocity(1000);
				if (-movedx > mTouchSlop
						&& -mVelocityTracker.getXVelocity() > mMinVelocity) {
					animationToNext();
				} else {
					setFlags(FLAG_MOVING, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					// The current page slides back from movedx to 0. movedx stays negative until
					// the animation ends, so computeScroll and drawNormal select the "back to
					// current page" branch for a left drag.
					mScroller.startScroll((int) movedx, 0, // 初始位置
							-(int) movedx, 0, Constant.PAGE_ANIMATION_TIME);// 回归下一页
					postInvalidate();
				}
			}
		}
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
			mVelocityTracker.computeCurrentVelocity(1000);
			if (movedy > 0) {// 向下移动
				if (movedy > mTouchSlop
						&& mVelocityTracker.getYVelocity() > mMinVelocity) {// 如果移动的距离
																			// 和
																			// 移动的速度
																			// 超过指定的最小速度
					// 显示上一页
					animationToPre();

				} else {
					setFlags(FLAG_MOVING, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					// After a downward drag that is not flung, forePage slides back up from
					// -height+movedy to -height-10dp, so its bottom shadow also leaves the screen.
					mScroller.startScroll(0, -mPageHeight + (int) movedy, // 初始位置
							0,
							-(int) movedy - PpUtils.dip2px(getContext(), 10),
							Constant.PAGE_ANIMATION_TIME);// 回归上一页
					postInvalidate();
				}
			}
			if (movedy < 0) {// 向上移动
				mVelocityTracker.computeCurrentVelocity(1000);
				if (-movedy > mTouchSlop
						&& -mVelocityTracker.getYVelocity() > mMinVelocity) {
					animationToNext();
				} else {
					setFlags(FLAG_MOVING, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					// After an upward drag that is not flung, currentPage slides back down from
					// movedy to 0.
					mScroller.startScroll(0, (int) movedy, // 初始位置
							0, -(int) movedy, Constant.PAGE_ANIMATION_TIME);// 回归下一页
					postInvalidate();
				}
			}
		}
	}

	/**
	 * 翻到下一页的动画，最后一页时通知没有下一章
	 * */
	public void animationToNext() {
		// On the last page, only the no-next-chapter callback runs and no animation starts.
		if (isLastPage()) {
			onReaderNotNextChapter(mCurChapter);
		} else {
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
				setFlags(FLAG_MOVING, FLAG_MOVE);
				setFlags(FLAG_NEXTPAGE, FLAG_TOPAGE_MASK);
				// currentPage slides from movedx to -width-10dp. For example, with width 1080,
				// movedx -100 and 10 dp = 30 px, dx is -1010 and the slide ends at -1110, so the
				// shadow at draw_x + width ends at -30, off screen. This call uses the Scroller's
				// default duration; the vertical call uses 500 ms.
				mScroller.startScroll((int) movedx, 0, // 初始位置
						-mPageWidth - (int) movedx
								- PpUtils.dip2px(getContext(), 10), 0);
				postInvalidate();
			}
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
				setFlags(FLAG_MOVING, FLAG_MOVE);
				setFlags(FLAG_NEXTPAGE, FLAG_TOPAGE_MASK);
				mScroller.startScroll(0, (int) movedy, // 初始位置
						0,
						-mPageHeight - (int) movedy
								- PpUtils.dip2px(getContext(), 10), 500);
				postInvalidate();
			}
		}
	}

	/**
	 * 翻到上一页的动画，第一页时通知没有上一章
	 * */
	public void animationToPre() {
		// On the first page, only the no-previous-chapter callback runs.
		if (isFirstPage()) {
			onReaderNotPreChapter(mCurChapter);
		} else {
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
				setFlags(FLAG_MOVING, FLAG_MOVE);
				setFlags(FLAG_FOREPAGE, FLAG_TOPAGE_MASK);
				// forePage slides right from -width+movedx to 0. For example, movedx 200 on width
				// 1080 gives a start of -880 and dx 880.
				mScroller.startScroll(-mPageWidth + (int) movedx,// 初始位置
						0, mPageWidth - (int) movedx, 0);
				postInvalidate();
			}
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
				setFlags(FLAG_MOVING, FLAG_MOVE);
				setFlags(FLAG_FOREPAGE, FLAG_TOPAGE_MASK);
				mScroller.startScroll(0, -mPageHeight + (int) movedy, // 初始位置
						0, mPageHeight - (int) movedy, 500);
				postInvalidate();
			}
		}
	}

	/**
	 * //滚动器发送绘制状态位置改变
	 * */
	@Override
	public void computeScroll() {
		// While an animation runs, each case copies the Scroller position into draw_x and requests
		// another frame. When the scroll finishes, the flags return to idle on the current page,
		// the offsets are zeroed, and a completed turn calls the inherited prePage or nextPage;
		// since the flags are now idle, later branches in the same call are skipped.
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_x = mScroller.getCurrX();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					prePage();
					postInvalidate();
				}
			}
			// Both return-to-current branches end the same way; the sign of movedx only picks
			// which one runs.
			if (movedx > 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_x = mScroller.getCurrX();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					postInvalidate();
				}
			}
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_x = mScroller.getCurrX();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					nextPage();
					postInvalidate();
				}
			}
			if (movedx < 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_x = mScroller.getCurrX();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					postInvalidate();
				}
			}
		}
		// Vertical mode repeats the four cases with draw_y, movedy and mClickY.
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					prePage();
					postInvalidate();
				}
			}
			if (movedy > 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					postInvalidate();
				}
			}
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					nextPage();
					postInvalidate();
				}
			}
			if (movedy < 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING
					&& (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				} else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					postInvalidate();
				}
			}
		}
	}

	// *自动阅读
	/**
	 * 初始化开始
	 * */
	public void startGundong() {
		// Resuming from pause resets lastTime, so the paused interval is not turned into a scroll
		// jump. The frame loop is started only when auto-scroll was off, since drawGundong keeps
		// reposting itself while paused.
		if (isPause) {
			isPause = false;
			lastTime = System.nanoTime();
		}
		if (!isUserScroll) {
			isUserScroll = true;
			lastTime = System.nanoTime();
			postInvalidateDelayed(mUserScrollTimeDx);
		}
	}

	/**
	 * 滚动结束
	 */
	public void endGundong() {
		// Clears all auto-scroll progress, so a later start begins with the current page whole;
		// postInvalidate then repaints in normal mode.
		isUserScroll = false;
		UserScrollTimePass = 0;// 已经滚动的时间
		lastTime = 0;
		old_TIme = 0;
		scrollDy = 0;
		postInvalidate();
	}

	/**
	 * 滚动暂停
	 * */
	public void gundongPause() {
		isPause = true;
	}

	/**
	 * 是否自动滚动
	 * */
	public boolean isGundong() {
		return isUserScroll;
	}

	public boolean isMoving() {
		// True while a Scroller-driven slide is in progress, until computeScroll sees it finish.
		return ((mFlag & FLAG_MOVE) == FLAG_MOVING);
	}

	public void setOrientation(int or) {
		// Offsets from the old axis are cleared so no stale drag shows in the new mode.
		movedx = 0;
		movedy = 0;
		draw_x = 0;
		draw_y = 0;

		setFlags(or, ORIENTATION_MASK);
	}

	public int getOrientation() {
		// Any orientation bits other than horizontal are reported as vertical.
		return (mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL ? C_BookPageInsert.ORIENTATION_HORIZONTAL
				: C_BookPageInsert.ORIENTATION_VERTICAL;
	}

	public void addGunDongTime() {
		// mUserScrollTime is milliseconds per screen, so adding time_dx slows scrolling; it rises
		// in 1000 ms steps while below time_max. For example, 16000 becomes 17000, and the
		// displayed speed drops.
		if (mUserScrollTime < time_max) {
			mUserScrollTime += time_dx;
			showToast(getContext(), "当前速度" + getGundongTIme(), 20);
		} else {
			showToast(getContext(), "已达到最小速度" + getGundongTIme(), 20);
		}
	}

	public void delGundongTime() {
		// Subtracting 1000 ms per screen speeds scrolling up, while mUserScrollTime is above
		// time_small (5000).
		if (mUserScrollTime > time_small) {
			mUserScrollTime -= time_dx;
			showToast(getContext(), "当前速度" + getGundongTIme(), 20);
		} else {
			showToast(getContext(), "已达到最大速度" + getGundongTIme(), 20);
		}
	}

	public int getGundongTIme() {
		// Displayed speed in pixels per second: page height / ms per screen * 1000. For example,
		// 1600 / 16000 * 1000 = 100.
		return (int) (mPageHeight / mUserScrollTime * 1000);
	}

	public boolean isGundongPause() {
		return isPause;
	}

	public void setGundongTime(int time) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The shadow strips are 10 dp thick: the top-bottom strip spans the page width and the
		// left-right strip spans the page height. They are drawn at translated origins, so their
		// bounds start at 0, 0.
		try {
			mPageShapeTB.setBounds(0, 0, mPageWidth,
					PpUtils.dip2px(getContext(), 10));
			mPageShapeLR.setBounds(0, 0, PpUtils.dip2px(getContext(), 10),
					mPageHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String msg, int duration) {
		// The first call creates the shared toast; later calls reuse it with the new text.
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, duration);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}

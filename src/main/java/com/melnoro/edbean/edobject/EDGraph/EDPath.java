/*
 * Stores a vector path as a flat list of EDElement entries, each holding a type code and a
 * position, and offers builders, transforms and stroke, dash, trim and corner-rounding operations
 * on it. A cubic is always stored as three entries: one PCurveToElement and then two
 * PCurveToDataElement entries, as cubicTo writes them. Most geometric queries and edits first
 * convert the segments to an XPath through toXPath, which normalizes this path in place, then work
 * on its egPath children and rebuild the segments with appendXPath. Instances come from a static
 * pool: initPool must run before obtain, recycle or shutdownPool, and recycle clears the segments
 * before releasing the path.
 */
package com.melnoro.edbean.edobject.EDGraph;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.geometry.EDElement;
import com.melnoro.edbean.pool.EDPool;
import com.melnoro.edbean.pool.PoolFactory;
import com.melnoro.edbean.pool.factory.EDPathFactory;
import com.melnoro.edbean.pool.factory.EDPathValidator;
import com.melnoro.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EDPath {

	/**
	 * Type codes stored in EDElement.m_type; the codes run from 0 to 4, the range that clampType
	 * accepts.
	 */
	public static final int PMoveToElement = 0;
	public static final int PLineToElement = 1;
	public static final int PCurveToElement = 2;
	public static final int PCurveToDataElement = 3;
	public static final int PClosedElement = 4;

	/**
	 * Source-retention marker for int parameters and locals that take one of the five type codes;
	 * it has no members and no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PathElemType {
	}

	/**
	 * Public mutable holder; a single static instance lives in m_param.
	 */
	public static class XPathParam {
		public int currentMoveTo;
		public int fromPos;
	}

	/**
	 * Ordered element list, public and also returned as-is by getSegments, so callers that edit it
	 * change the path directly.
	 */
	public Vector<EDElement> m_segments = new Vector<>();
	/**
	 * Read by isInUse and cleared by clearInUse; recycle does not touch it.
	 */
	boolean inUse;

	/**
	 * Static, so one instance is shared by every EDPath and every thread.
	 */
	public static XPathParam m_param = new XPathParam();

	private float scale;

	/**
	 * Static pool shared by all paths; it stays null until initPool runs, so obtain, recycle and
	 * shutdownPool throw NullPointerException before that.
	 */
	private static EDPool<EDPath> pool;

	public EDPath() {
	}

	/**
	 * Returns the pooled instance when pool.get yields one, otherwise a new path; either way the
	 * caller owns it and hands it back with recycle.
	 */
	public static EDPath obtain() {
		EDPath result = pool.get();
		if (result == null) {
			result = new EDPath();
		}
		return result;
	}

	public static void initPool() {
		pool = PoolFactory.createPool(200, new EDPathFactory(), new EDPathValidator());
	}

	/**
	 * Linear interpolation between the two points: ratio 0 gives start, 1 gives end, and values
	 * outside 0..1 extrapolate. Example: (0,0), (10,4), 0.25 gives (2.5,1). A new PointF is
	 * returned and the inputs are not changed.
	 */
	public static PointF interpolate(PointF startPoint, PointF endPoint, float ratio) {
		return new PointF(startPoint.x + (endPoint.x - startPoint.x) * ratio, startPoint.y + (endPoint.y - startPoint.y) * ratio);
	}

	public static void shutdownPool() {
		pool.shutdown();
	}

	/**
	 * Splits path at every MoveTo, strokes each piece with strokeOutline and adds each outline to
	 * rstPath, which as a raw List must accept EDPath. Elements before the first MoveTo belong to
	 * no piece and are dropped. The pieces hold the same EDElement objects as path, added without
	 * copying.
	 */
	public static void appendOffsetPaths(EDPath path, List rstPath, float offset, float dash2Space, float spaceWidth, int cap) {

		List<EDPath> paths = new ArrayList<>();

		EDPath tempPath = null;
		for (int i = 0; i < path.m_segments.size(); i++) {
			EDElement element = path.m_segments.get(i);
			if (element.m_type == EDPath.PMoveToElement) {
				tempPath = EDPath.obtain();
				paths.add(tempPath);
				tempPath.m_segments.add(element);
			} else {
				if (tempPath != null) {
					tempPath.m_segments.add(element);
				}
			}
		}

		for (EDPath subpath : paths) {
			EDPath cacheOffsetPath = EDPath.obtain();
			// offset is the stroke width at the start of the piece, dash2Space the width at its
			// end and spaceWidth the sampling step; see strokeOutline.
			cacheOffsetPath.strokeOutline(subpath, offset, dash2Space, spaceWidth, cap);
			rstPath.add(cacheOffsetPath);
		}
	}

	/**
	 * True as soon as the nearest point of any curve of any subpath lies strictly closer than tol
	 * to p; the temporary XPath is recycled on both exits.
	 */
	public boolean hitTest(PointF p, float tol) {
		XPath xp = XPath.obtain();
		toXPath(xp);
		for (int i = 0; i < xp.m_children.size(); ++i) {
			List<egCurve> list = xp.m_children.get(i).getCurveList();
			for (int j = 0; j < list.size(); ++j) {
				float nearest = list.get(j).nearestPoint(new egPoint(p.x, p.y)).m_distance;
				if (nearest < tol) {
					xp.recycle();
					return true;
				}
			}
		}
		xp.recycle();
		return false;
	}

	public boolean isInUse() {
		return inUse;
	}

	/**
	 * Adds a LineTo even when no MoveTo precedes it; normalize later turns a leading element into
	 * a MoveTo.
	 */
	public void lineTo(float x, float y) {
		lineToPoint(new PointF(x, y));
	}

	/**
	 * After this call the pool may hand the same object out again, so the caller must drop every
	 * reference to it.
	 */
	public void recycle() {
		reset();
		pool.release(this);
	}

	public void lineToPoint(PointF point) {
		m_segments.add(new EDElement(point, PLineToElement));
	}

	/**
	 * Replaces this path with a noisy copy of srcPath: along each subpath it samples every freq
	 * units, pushes each sample along the normal by octaveSum(0.05 * t) * offset, and joins the
	 * samples with lines. An empty srcPath leaves this path unchanged. freq must be positive, or
	 * the sampling loop never ends.
	 */
	public void addOffsetOutline(EDPath srcPath, float offset, float freq) {
		if (srcPath.segmentCount() == 0) {
			return;
		}

		float length;
		float t;

		EDPath rst = EDPath.obtain();
		XPath xp = XPath.obtain();
		srcPath.toXPath(xp);
		for (int i = 0; i < xp.m_children.size(); ++i) {
			egPath path = xp.m_children.get(i);
			if (path != null) {
				int endPos = path.m_segments.size() - 1;
				length = path.getLength();
				// Sampling starts at freq, not 0, because the start point is added separately.
				// With length 25 and freq 10 the samples fall at t = 10 and 20, and then the end
				// point follows.
				t = freq + 0.0f;

				PointF offsetPos = new PointF();
				EDPath pathClone = EDPath.obtain();
				PointF startPos = new PointF();
				PointF endPos1 = new PointF();
				startPos.set(path.m_segments.get(0).m_point.toPointF());
				// A closed subpath ends at its start point, so the last line returns there before
				// closePath.
				endPos1.set(path.isClosed() ? startPos : path.m_segments.get(endPos).m_point.toPointF());
				pathClone.moveToPoint(startPos);
				while (t < length) {
					// noise-scaled distance along the normal
					float n = egNumeric.octaveSum(0.05f * t) * offset;
					egCurveLocation loc = path.getLocationAt(t);
					// When no location is found, offsetPos keeps its previous value (0,0 on the
					// first pass) and is still added as a line point.
					if (loc != null) {
						egPoint normalCurr = loc.getTangent();
						PointF ni = loc.getPoint().toPointF();
						// (m_y, -m_x) is the tangent turned a quarter turn, scaled by n. With
						// tangent (1,0) and n = 3 the sample moves from (x, y) to (x, y - 3).
						offsetPos.x = ni.x + normalCurr.m_y * n;
						offsetPos.y = ni.y - normalCurr.m_x * n;
					}
					pathClone.lineToPoint(offsetPos);
					t += freq;
				}

				pathClone.lineToPoint(endPos1);
				if (path.isClosed()) {
					pathClone.closePath();
				}

				// append adds new EDElement entries to rst, so pathClone can go back to the pool
				// right after.
				rst.append(pathClone);
				pathClone.recycle();
			}
		}

		// The result is swapped in only after all of srcPath has been read into xp, so srcPath may
		// be this same path.
		replaceWith(rst);

		xp.recycle();
		rst.recycle();
	}

	public void moveTo(float x, float y) {
		moveToPoint(new PointF(x, y));
	}

	public void moveToPoint(PointF point) {
		m_segments.add(new EDElement(point, PMoveToElement));
	}

	public void clearInUse() {
		inUse = false;
	}

	public void clearSegments() {
		m_segments.clear();
	}

	/**
	 * Reverses the direction of each subpath in place while leaving MoveTo and close entries where
	 * they are. Subpath M A, L B, L C: the swap loop gives types M,L,L with positions A,C,B, the
	 * shift gives C,B,A, and the result is M C, L B, L A. A cubic M P0, C c1, D c2, D P1 comes out
	 * as types M,D,D,C with positions P1,c2,c1,P0, and the last loop retypes it as M P1, C c2, D
	 * c1, D P0.
	 */
	public void reverseSubpaths() {
		int start = 0;
		int end = m_segments.size() - 1;
		for (int i = 1; i < m_segments.size(); i = start + 1) {
			// Scans forward to the next MoveTo or close entry; the subpath is start..i-1.
			while (i < m_segments.size()) {
				EDElement temp = m_segments.get(i);
				if (temp == null) {
					i++;
				} else if (temp.m_type != PMoveToElement && temp.m_type != PClosedElement) {
					i++;
				} else {
					end = i - 1;
					break;
				}
			}

			// No terminator was found, so the subpath runs to the last element.
			if (i >= m_segments.size()) {
				i = m_segments.size() - 1;
				end = i;
			}

			PointF store = new PointF();
			store.set(m_segments.elementAt(start).m_pos);
			// Swaps types and positions from both ends toward the middle, which reverses the order
			// of every element after the MoveTo.
			for (int s = start + 1, e = end; s < e; ++s, --e) {
				int t = m_segments.elementAt(s).m_type;
				m_segments.elementAt(s).m_type = m_segments.elementAt(e).m_type;
				m_segments.elementAt(e).m_type = t;
				PointF pos = new PointF();
				pos.set(m_segments.elementAt(s).m_pos);
				m_segments.elementAt(s).m_pos.set(m_segments.elementAt(e).m_pos);
				m_segments.elementAt(e).m_pos.set(pos);
			}
			// Shifts positions down by one and puts the old MoveTo position last, so each type now
			// pairs with the point it must reach when drawn backwards.
			for (int e = start; e < end; ++e) {
				m_segments.elementAt(e).m_pos.set(m_segments.elementAt(e + 1).m_pos);
			}
			m_segments.elementAt(end).m_pos.set(store);

			// A close entry is skipped so it stays attached to its reversed subpath; a MoveTo
			// starts the next one.
			if (m_segments.elementAt(i).m_type == PClosedElement) {
				start = i + 1;
			} else {
				start = i;
			}
		}

		// After reversal each cubic reads data, data, head; this pass turns the first entry of
		// each run into the head and the next two into data, then jumps past them.
		for (int i = 0; i < m_segments.size(); i++) {
			if (m_segments.elementAt(i).m_type == PCurveToDataElement) {
				if (i < m_segments.size() - 2) {
					m_segments.elementAt(i).m_type = PCurveToElement;
					m_segments.elementAt(i + 1).m_type = PCurveToDataElement;
					m_segments.elementAt(i + 2).m_type = PCurveToDataElement;
					i += 2;
				}
			}
		}
	}

	/**
	 * Rounds every position except close entries to the nearest whole number; Math.round rounds
	 * halves up, so 2.5 becomes 3 and -2.5 becomes -2.
	 */
	public void roundPoints() {
		for (int i = 0; i < m_segments.size(); i++) {
			EDElement element = m_segments.elementAt(i);
			if (element.m_type != PClosedElement) {
				element.m_pos.x = Math.round(element.m_pos.x);
				element.m_pos.y = Math.round(element.m_pos.y);
			}
		}

	}

	/**
	 * Scales about the origin, not about the path bounds, by mapping every element through
	 * transform.
	 */
	public void scale(float sx, float sy) {
		Matrix matrix = new Matrix();
		matrix.setScale(sx, sy);
		transform(matrix);
	}

	/**
	 * Replaces each corner where two line segments meet with a cubic, and also the closing corner
	 * of a closed subpath whose first and last segments are lines. Output is built as new elements
	 * in rstSegments and swapped in at the end. amt 0 returns at once.
	 */
	public void roundCorners(float amt) {
		if (amt == 0) {
			return;
		}
		Vector<EDElement> rstSegments = new Vector<>();

		PointF p1 = new PointF();
		PointF p2 = new PointF();
		PointF p3 = new PointF();
		int start = -1;
		int end = -1;
		for (int i = 0; i < m_segments.size(); i++) {
			if (m_segments.elementAt(i).m_type == PMoveToElement) {
				rstSegments.add(new EDElement(m_segments.elementAt(i)));
				end = rstSegments.size() - 1;
				start = i;
			} else if (m_segments.elementAt(i).m_type == PLineToElement) {
				// The first line after a MoveTo has no corner in front of it, so it is copied
				// unchanged.
				if (m_segments.elementAt(i - 1).m_type == PMoveToElement) {
					rstSegments.add(new EDElement(m_segments.elementAt(i)));
					continue;
				} else if (m_segments.elementAt(i - 1).m_type == PLineToElement) {
					p1.set(m_segments.elementAt(i - 2).m_pos);
					p2.set(m_segments.elementAt(i - 1).m_pos);
					p3.set(m_segments.elementAt(i).m_pos);

					// Angles of the two legs as seen from the corner p2, toward p1 and toward p3.
					float angle1 = (float) Math.atan2(p1.y - p2.y, p1.x - p2.x);
					float angle2 = (float) Math.atan2(p3.y - p2.y, p3.x - p2.x);
					// Legs that point the same way or exactly opposite (within 0.001 radians) form
					// no corner, so the line is copied as it is.
					if (Math.abs(angle2 - angle1) < 0.001 || Math.abs(Math.abs(angle2 - angle1) - Math.PI) < 0.001) {
						rstSegments.add(new EDElement(m_segments.elementAt(i)));
						continue;
					}

					float d1 = (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
					float d2 = (float) Math.sqrt(Math.pow(p2.x - p3.x, 2) + Math.pow(p2.y - p3.y, 2));

					// the reduced radius carries over to the following corners
					if (d1 < amt * 2) {
						amt = d1 * 0.5f;
					}
					if (d2 < 2 * amt) {
						amt = d2 * 0.5f;
					}

					// Points amt along each leg from the corner. Corner (0,0) with legs toward
					// (-10,0) and (0,10) and amt 2 gives start (-2,0) and end (0,2).
					float px1 = (float) Math.cos(angle1) * amt;
					float py1 = (float) Math.sin(angle1) * amt;

					float px2 = (float) Math.cos(angle2) * amt;
					float py2 = (float) Math.sin(angle2) * amt;

					// Snapping components below 0.01 to zero keeps axis-aligned legs exactly
					// aligned despite cos and sin rounding.
					if (Math.abs(px1) < 0.01) {
						px1 = 0;
					}
					if (Math.abs(py1) < 0.01) {
						py1 = 0;
					}

					if (Math.abs(px2) < 0.01) {
						px2 = 0;
					}
					if (Math.abs(py2) < 0.01) {
						py2 = 0;
					}

					PointF startPoint = new PointF();
					PointF endPoint = new PointF();
					PointF controlPoint1 = new PointF();
					PointF controlPoint2 = new PointF();

					startPoint.x = p2.x + px1;
					startPoint.y = p2.y + py1;
					endPoint.x = p2.x + px2;
					endPoint.y = p2.y + py2;

					// Both control points lie 0.448 of the way from the corner to the arc ends; in
					// the example above they are (-0.896,0) and (0,0.896).
					controlPoint1.x = p2.x + px1 * 0.448f;
					controlPoint1.y = p2.y + py1 * 0.448f;
					controlPoint2.x = p2.x + px2 * 0.448f;
					controlPoint2.y = p2.y + py2 * 0.448f;
					// The previous output element, the end of the incoming line, is pulled back to
					// where the arc starts.
					rstSegments.lastElement().m_pos.set(startPoint);
					EDElement curveToElementCP1 = new EDElement(controlPoint1, PCurveToElement);

					EDElement curveToElementCP2 = new EDElement(controlPoint2, PCurveToDataElement);
					EDElement curveToElementPos = new EDElement(endPoint, PCurveToDataElement);

					rstSegments.add(curveToElementCP1);
					rstSegments.add(curveToElementCP2);
					rstSegments.add(curveToElementPos);
					// The current line is then copied unchanged; its start is the arc end.
					rstSegments.add(new EDElement(m_segments.elementAt(i)));
				} else {
					rstSegments.add(new EDElement(m_segments.elementAt(i)));
				}
			} else if (m_segments.elementAt(i).m_type == PClosedElement) {
				// start holds the index of this subpath's MoveTo, so start + 1 is its first
				// segment.
				if (m_segments.elementAt(start + 1).m_type == PLineToElement) {
					if (m_segments.elementAt(i - 1).m_type == PLineToElement) {
						p1.set(m_segments.elementAt(i - 2).m_pos);
						p2.set(m_segments.elementAt(i - 1).m_pos);
						// The closing corner sits at the last line's end, between the previous
						// point and the end of the first line.
						p3.set(m_segments.elementAt(start + 1).m_pos);

						float angle1 = (float) Math.atan2(p1.y - p2.y, p1.x - p2.x);
						float angle2 = (float) Math.atan2(p3.y - p2.y, p3.x - p2.x);
						if (Math.abs(angle2 - angle1) < 0.001 || Math.abs(Math.abs(angle2 - angle1) - Math.PI) < 0.001) {
							rstSegments.add(new EDElement(m_segments.elementAt(i)));
							continue;
						}

						float d1 = (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
						float d2 = (float) Math.sqrt(Math.pow(p2.x - p3.x, 2) + Math.pow(p2.y - p3.y, 2));

						if (d1 < amt * 2) {
							amt = d1 * 0.5f;
						}
						if (d2 < 2 * amt) {
							amt = d2 * 0.5f;
						}

						float px1 = (float) Math.cos(angle1) * amt;
						float py1 = (float) Math.sin(angle1) * amt;

						float px2 = (float) Math.cos(angle2) * amt;
						float py2 = (float) Math.sin(angle2) * amt;

						if (Math.abs(px1) < 0.01) {
							px1 = 0;
						}
						if (Math.abs(py1) < 0.01) {
							py1 = 0;
						}

						if (Math.abs(px2) < 0.01) {
							px2 = 0;
						}
						if (Math.abs(py2) < 0.01) {
							py2 = 0;
						}

						PointF startPoint = new PointF();
						PointF endPoint = new PointF();
						PointF controlPoint1 = new PointF();
						PointF controlPoint2 = new PointF();

						startPoint.x = p2.x + px1;
						startPoint.y = p2.y + py1;
						endPoint.x = p2.x + px2;
						endPoint.y = p2.y + py2;

						controlPoint1.x = p2.x + px1 * 0.448f;
						controlPoint1.y = p2.y + py1 * 0.448f;
						controlPoint2.x = p2.x + px2 * 0.448f;
						controlPoint2.y = p2.y + py2 * 0.448f;

						rstSegments.lastElement().m_pos.set(startPoint);
						EDElement curveToElementCP1 = new EDElement(controlPoint1, PCurveToElement);
						EDElement curveToElementCP2 = new EDElement(controlPoint2, PCurveToDataElement);
						EDElement curveToElementPos = new EDElement(endPoint, PCurveToDataElement);

						rstSegments.add(curveToElementCP1);
						rstSegments.add(curveToElementCP2);
						rstSegments.add(curveToElementPos);

						// end indexes the copied MoveTo; moving it to the arc end makes the
						// subpath start and close after the rounded corner.
						rstSegments.elementAt(end).m_pos.set(endPoint);
						rstSegments.add(new EDElement(endPoint, PClosedElement));
						continue;
					} else {
						rstSegments.add(new EDElement(m_segments.elementAt(i)));
					}
				} else {
					rstSegments.add(new EDElement(m_segments.elementAt(i)));
				}
			} else {
				rstSegments.add(new EDElement(m_segments.elementAt(i)));
			}
		}
		m_segments.clear();
		m_segments.addAll(rstSegments);
		rstSegments.clear();
	}

	/**
	 * Trims from units off the start and to units off the end of a path that has exactly one
	 * subpath. It returns false and changes nothing when there are several or no subpaths, or when
	 * from + to is at least the length. A value within 0.0001 of zero skips that side.
	 */
	public boolean trimByDistances(float from, float to) {

		XPath src = XPath.obtain();
		XPath temp = XPath.obtain();
		toXPath(src);
		if (src.m_children.size() == 1) {
			if ((from + to) >= src.m_children.firstElement().getLength()) {
				src.recycle();
				temp.recycle();
				return false;
			} else {
				if (Math.abs(from - 0.0f) > 0.0001f) {
					// The first child left after getChildAtLength(from) is discarded, and the
					// segments are rebuilt from the rest.
					src.getChildAtLength(from);
					src.m_children.remove(0);
					clearSegments();
					appendXPath(src);
				}

				if (Math.abs(to - 0.0f) > 0.0001f) {
					// Reconverted from the already start-trimmed segments, so the end trim
					// measures on the shortened path.
					toXPath(temp);
					// A negative length addresses the end; the last child is dropped only when
					// there is one.
					temp.getChildAtLength(-to);
					if (temp.m_children.size() > 0) {
						temp.m_children.remove(temp.m_children.size() - 1);
					}
					clearSegments();
					appendXPath(temp);
				}
			}
		} else {
			src.recycle();
			temp.recycle();
			return false;
		}

		src.recycle();
		temp.recycle();
		return true;
	}

	public void close() {
		applyMode(EDPath.PClosedElement);
	}

	/**
	 * Round-trips through XPath and sets mode as the flag of every child; the segments are rebuilt
	 * from the result, so their form may change even for an unaffected path.
	 */
	public void applyMode(@PathElemType int mode) {
		XPath p = XPath.obtain();
		toXPath(p);
		p.setChildrenFlag(mode);
		clearSegments();
		appendXPath(p);
		p.recycle();
	}

	/**
	 * Replaces this path with a closed outline around the first subpath of orgPath. Two side
	 * paths, out0 and out1, are offset by plus and minus outW along the normal, and the width
	 * tapers linearly from strokeWidth at distance 0 to strokeWidth2 at the full length. Example:
	 * widths 10 and 4, length 60, t 30 gives outW = 10 - 30 * 6 / 60 = 7. The outline is joined
	 * from a start cap, out0, an end cap and out1 reversed. A null or empty orgPath leaves this
	 * path unchanged.
	 */
	public void strokeOutline(EDPath orgPath, float strokeWidth, float strokeWidth2, float space, int cap) {
		if (orgPath == null || orgPath.getSegments() == null || orgPath.getSegments().isEmpty()) {
			return;
		}

		XPath initial = XPath.obtain();
		orgPath.toXPath(initial);
		egPath orgXPath = initial.getFirstChild();
		if (orgXPath != null) {
			double total;
			// total is the straight distance between the first and last stored positions, not the
			// arc length; it only selects how many samples are skipped below.
			if (orgPath.getSegments().size() > 1) {
				PointF startPt = ((EDElement) orgPath.getSegments().firstElement()).m_pos;
				PointF endPt = ((EDElement) orgPath.getSegments().lastElement()).m_pos;
				total = Math.sqrt(Math.pow(startPt.x - endPt.x, 2) + Math.pow(startPt.y - endPt.y, 2));
			} else {
				total = 0;
			}

			float length = orgXPath.getLength();
			PointF pt0 = new PointF();
			PointF pt1 = new PointF();
			// cap 2 or 10 sets flatCap to 1, which lowers several skip counts by one.
			int flatCap = (cap == 2 || cap == 10) ? 1 : 0;
			float s = strokeWidth - strokeWidth2;
			float t = 0;
			float defaultGap = 4F;
			boolean shouldOpen = true;
			int gap = 0;

			// t is still 0 here, so outW equals strokeWidth and the first side points sit that far
			// from the start.
			float outW = strokeWidth - t * s / length;
			if (t > length) {
				t = length;
			}

			egCurveLocation loc = orgXPath.getLocationAt(t);
			if (loc != null) {

				egPoint nt = loc.getTangent();
				PointF ept = loc.getPoint().toPointF();
				// pt0 is (x - ny*w, y + nx*w) and pt1 its mirror. With point (0,0), tangent (1,0)
				// and w 5 this gives pt0 (0,5) and pt1 (0,-5).
				pt0.x = ept.x - nt.m_y * outW;
				pt0.y = ept.y + nt.m_x * outW;
				pt1.x = ept.x + nt.m_y * outW;
				pt1.y = ept.y - nt.m_x * outW;
			}

			EDPath out0 = EDPath.obtain();
			EDPath out1 = EDPath.obtain();
			out0.moveToPoint(pt0);
			out1.moveToPoint(pt1);

			EDPath curve0;
			EDPath curve1;
			float targetD;
			List<egCurve> curves = orgXPath.getCurveList();
			for (egCurve curve : curves) {
				float curveLength = curve.getLength();
				if (!curve.isLinear()) {
					// Each non-linear curve is sampled into its own pair of paths, started at the
					// current side points and then closed and joined onto out0 and out1.
					curve0 = EDPath.obtain();
					curve1 = EDPath.obtain();

					curve0.moveToPoint(pt0);
					curve1.moveToPoint(pt1);
					// t holds the distance covered so far, so targetD is the distance where this
					// curve ends.
					targetD = curveLength + t;

					// Halves the step until the curve gets at least defaultGap samples, stopping
					// once the step drops below 2. space 16 and curveLength 20: 20/16 < 4 gives 8,
					// 20/8 < 4 gives 4, and 20/4 = 5 stops there.
					float deltaT = space;
					while (curveLength / deltaT < defaultGap && deltaT >= 2) {
						deltaT *= 0.5f;
					}

					outW = strokeWidth - t * s / length;
					if (t > length) {
						t = length;
					}
					loc = orgXPath.getLocationAt(t);
					if (loc != null) {
						egPoint nt = loc.getTangent();
						PointF ept = loc.getPoint().toPointF();
						pt0.x = ept.x - nt.m_y * outW;
						pt0.y = ept.y + nt.m_x * outW;
						pt1.x = ept.x + nt.m_y * outW;
						pt1.y = ept.y - nt.m_x * outW;
					}

					// Stops 0.1 short of the curve end and of the total length.
					while (t < (targetD - 0.1) && t < (length - 0.1)) {
						t += deltaT;
						// number of samples to skip before the next one is drawn
						int gapCount;
						// An overshoot is clamped to the curve end, and gapCount 0 forces that
						// last sample to be drawn.
						if (t > targetD) {
							t = targetD;
							gapCount = 0;
						} else {

							if (flatCap != 0) {
								gapCount = 1;
							} else {
								gapCount = 2;
							}

							// trimEnd is the distance left on this curve. Below 30 every sample is
							// drawn; below 80 one is skipped for a non-flat cap and none for a
							// flat cap; longer chords with much left skip more. Example: total
							// 2500 and trimEnd 400 fail the 3000 tier and pass the 2000/320 tier,
							// giving 40. With total 200 or less, the default 1 or 2 stays.
							float trimEnd = targetD - t;
							if (trimEnd < 30) {
								gapCount = 0;
							} else if (trimEnd < 80) {
								gapCount = flatCap ^ 1;
							} else if (total > 200) {
								if (total > 15000 && trimEnd > 1500) {
									gapCount = 200;
								} else if (total > 8000 && trimEnd > 900) {
									gapCount = 120;
								} else if (total > 5000 && trimEnd > 600) {
									gapCount = 80;
								} else if (total > 3000 && trimEnd > 390) {
									gapCount = 50;
								} else if (total > 2000 && trimEnd > 320) {
									gapCount = 40;
								} else if (total > 1500 && trimEnd > 250) {
									gapCount = 30;
								} else if (total > 1000 && trimEnd > 200) {
									gapCount = 20;
								} else {
									if (total > 600 && trimEnd > 140) {
										if (flatCap != 0) {
											gapCount = 9;
										} else {
											gapCount = 10;
										}
									} else if (total > 300 && trimEnd > 100) {
										if (flatCap != 0) {
											gapCount = 4;
										} else {
											gapCount = 5;
										}
									} else if (total > 200 && trimEnd > 80) {
										if (flatCap != 0) {
											gapCount = 2;
										} else {
											gapCount = 3;
										}
									}
								}
							}
						}

						// After a drawn sample, the next gapCount samples are skipped: with
						// gapCount 2 one sample is drawn, two are skipped, and the next is drawn.
						// The counter and flag carry over from one curve to the next.
						if (!shouldOpen && gapCount != 0) {
							if (++gap >= gapCount) {
								gap = 0;
								shouldOpen = true;
							}
							continue;
						}

						outW = strokeWidth - t * s / length;
						loc = orgXPath.getLocationAt(t);
						if (loc != null) {
							egPoint nt = loc.getTangent();
							PointF ept = loc.getPoint().toPointF();
							pt0.x = ept.x - nt.m_y * outW;
							pt0.y = ept.y + nt.m_x * outW;
							pt1.x = ept.x + nt.m_y * outW;
							pt1.y = ept.y - nt.m_x * outW;
						}

						curve0.lineToPoint(pt0);
						curve1.lineToPoint(pt1);

						shouldOpen = false;
					}

					curve0.close();
					out0.appendPath(curve0, true);

					curve1.close();
					out1.appendPath(curve1, true);

					curve0.recycle();
					curve1.recycle();
				} else {
					// A linear curve adds a single side point at its end; t moves on by the full
					// curve length and is clamped to length for the lookup.
					t += curve.getLength();
					outW = strokeWidth - t * s / length;
					if (t > length) {
						t = length;
					}
					loc = orgXPath.getLocationAt(t);
					if (loc != null) {
						egPoint nt = loc.getTangent();
						PointF ept = loc.getPoint().toPointF();
						pt0.x = ept.x - nt.m_y * outW;
						pt0.y = ept.y + nt.m_x * outW;
						pt1.x = ept.x + nt.m_y * outW;
						pt1.y = ept.y - nt.m_x * outW;
					}

					out0.lineToPoint(pt0);
					out1.lineToPoint(pt1);
				}
			}

			// Both caps are always obtained; one that stays empty adds nothing when appended.
			EDPath square = EDPath.obtain();
			EDPath squareCharacter = EDPath.obtain();
			if (out0.m_segments.size() > 1 && out1.m_segments.size() > 1) {
				// Start cap sizes from strokeWidth: for width 10 the handle is 12, the radius 7.2
				// and the inner offset 5.5.
				float squareHandleLength = strokeWidth * 1.2F;
				float squareRadius = squareHandleLength * 0.6F;
				float squareInner = strokeWidth * 0.55F;

				PointF p1 = new PointF();
				PointF p2 = new PointF();
				PointF p3 = new PointF();
				PointF p4 = new PointF();

				p3.set(out0.m_segments.get(0).m_pos);
				p4.set(out0.m_segments.get(1).m_pos);
				float d = (float) Math.sqrt((p3.x - p4.x) * (p3.x - p4.x) + (p3.y - p4.y) * (p3.y - p4.y));
				// p1 = (p3 - rate*p4) / (1 - rate) equals p3 + (r/d)(p3 - p4): the first side leg
				// extended backwards by the radius. p3 (0,5), p4 (10,5), r 7.2 gives p1 (-7.2,5).
				float rate = squareRadius / (squareRadius + d);
				// A zero-length first leg has no direction to extend, so p1 stays on p3.
				if (d == 0) {
					p1.x = p3.x;
					p1.y = p3.y;
				} else {
					p1.x = (p3.x - rate * p4.x) / (1 - rate);
					p1.y = (p3.y - rate * p4.y) / (1 - rate);
				}

				p3.set(out1.m_segments.get(0).m_pos);
				p4.set(out1.m_segments.get(1).m_pos);
				d = (float) Math.sqrt((p3.x - p4.x) * (p3.x - p4.x) + (p3.y - p4.y) * (p3.y - p4.y));
				if (d == 0) {
					p2.x = p3.x;
					p2.y = p3.y;
				} else {
					rate = squareRadius / (d + squareRadius);
					p2.x = (p3.x - rate * p4.x) / (1 - rate);
					p2.y = (p3.y - rate * p4.y) / (1 - rate);
				}

				PointF endPt = new PointF();
				endPt.set(orgPath.m_segments.get(0).m_pos);
				loc = orgXPath.getLocationAt(0);
				if (loc != null) {
					// The three cap points are laid out for a path heading along +x, behind the
					// start at -inner, 0 and +inner across. The matrix then rotates them about the
					// start by the tangent angle.
					float angle = loc.getTangent().angleDegrees();
					PointF[] squarePts = new PointF[]{
							new PointF(endPt.x - squareHandleLength, endPt.y - squareInner),
							new PointF(endPt.x - squareHandleLength, endPt.y),
							new PointF(endPt.x - squareHandleLength, endPt.y + squareInner)
					};
					Matrix mat = new Matrix();

					mat.setTranslate(endPt.x, endPt.y);
					mat.preRotate(angle);
					mat.preTranslate(-endPt.x, -endPt.y);

					for (int i = 0; i < squarePts.length; ++i) {
						float[] pts = new float[]{squarePts[i].x, squarePts[i].y};
						mat.mapPoints(pts);
						squarePts[i].x = pts[0];
						squarePts[i].y = pts[1];
					}

					// The start cap runs from out1's first point through p2 and the cap points to
					// out0's first point as two cubics.
					square.moveToPoint(out1.m_segments.get(0).m_pos);
					square.cubicTo(p2, squarePts[0], squarePts[1]);
					square.cubicTo(squarePts[2], p1, out0.m_segments.get(0).m_pos);
				}
			}

			// The end cap uses strokeWidth2 sizes and is built only when that width is positive,
			// so a stroke that tapers to 0 gets no end cap.
			if (strokeWidth2 > 0 && out0.m_segments.size() > 1 && out1.m_segments.size() > 1) {
				float squareHandleLength = 1.2F * strokeWidth2;
				float squareRadius = 0.6F * squareHandleLength;
				float squareInner = 0.55F * strokeWidth2;

				PointF p1 = new PointF();
				PointF p2 = new PointF();

				p1.set(out0.m_segments.get(out0.m_segments.size() - 1).m_pos);
				p2.set(out0.m_segments.get(out0.m_segments.size() - 2).m_pos);

				// step back past points that coincide with the end point
				int ii = out0.m_segments.size() - 3;
				// Steps back while the earlier point equals the end point under
				// StringUtils.floatEquals, so the extension direction comes from a different
				// point; ii below 0 ends the search.
				while (StringUtils.floatEquals(p1.x, p2.x) && StringUtils.floatEquals(p1.y, p2.y) && ii >= 0) {
					p2.set(out0.m_segments.get(ii).m_pos);
					--ii;
				}

				float d = (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
				PointF realP1 = new PointF();
				PointF realP2 = new PointF();
				float rate = squareRadius / (d + squareRadius);
				realP1.x = (p1.x - rate * p2.x) / (1 - rate);
				realP1.y = (p1.y - rate * p2.y) / (1 - rate);

				p1.set(out1.m_segments.get(out1.m_segments.size() - 1).m_pos);
				p2.set(out1.m_segments.get(out1.m_segments.size() - 2).m_pos);

				int jj = out1.m_segments.size() - 3;

				while (StringUtils.floatEquals(p1.x, p2.x) && StringUtils.floatEquals(p1.y, p2.y) && jj >= 0) {
					p2.set(out1.m_segments.get(jj).m_pos);
					--jj;
				}

				d = (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
				rate = squareRadius / (d + squareRadius);
				realP2.x = (p1.x - rate * p2.x) / (1 - rate);
				realP2.y = (p1.y - rate * p2.y) / (1 - rate);

				PointF endPt = new PointF();
				endPt.set(orgPath.m_segments.get(orgPath.m_segments.size() - 1).m_pos);
				loc = orgXPath.getLocationAt(length);
				if (loc != null) {
					float angle = loc.getTangent().angleDegrees();
					// Mirrors the start cap: points ahead of the end, rotated about it by the
					// tangent angle at the full length.
					PointF[] squarePts = new PointF[]{
							new PointF(endPt.x + squareHandleLength, endPt.y + squareInner),
							new PointF(endPt.x + squareHandleLength, endPt.y),
							new PointF(endPt.x + squareHandleLength, endPt.y - squareInner)
					};
					Matrix mat = new Matrix();

					mat.setTranslate(endPt.x, endPt.y);
					mat.preRotate(angle);
					mat.preTranslate(-endPt.x, -endPt.y);

					for (int i = 0; i < squarePts.length; ++i) {
						float[] pts = new float[]{squarePts[i].x, squarePts[i].y};
						mat.mapPoints(pts);
						squarePts[i].x = pts[0];
						squarePts[i].y = pts[1];
					}

					squareCharacter.moveToPoint(out0.m_segments.get(out0.m_segments.size() - 1).m_pos);
					squareCharacter.cubicTo(realP1, squarePts[0], squarePts[1]);
					squareCharacter.cubicTo(squarePts[2], realP2, out1.m_segments.get(out1.m_segments.size() - 1).m_pos);
				}
			}

			// orgPath has been fully read by now, so clearing is needed only here. Connected
			// appends add no joining line where the ends nearly coincide.
			clearSegments();
			append(square);
			appendPath(out0, true);
			appendPath(squareCharacter, true);
			// out1 is reversed in place so the outline returns along the second side back to the
			// start cap.
			out1.reverseSubpaths();
			appendPath(out1, true);
			closePath();

			square.recycle();
			squareCharacter.recycle();

			out0.recycle();
			out1.recycle();

		}

		initial.recycle();

	}

	/**
	 * Resets the target and replays the elements into it. A curve head with fewer than two
	 * following entries is skipped, and data entries are read only through their head.
	 */
	public void toPainterPath(PainterPath path) {
		path.reset();

		for (int i = 0; i < m_segments.size(); i++) {
			EDElement element = m_segments.elementAt(i);
			switch (element.m_type) {
				case PMoveToElement:
					path.moveTo(element.m_pos.x, element.m_pos.y);
					break;
				case PLineToElement:
					path.lineTo(element.m_pos.x, element.m_pos.y);
					break;
				case PCurveToElement:
					if (i < m_segments.size() - 2) {
						EDElement data1 = m_segments.elementAt(i + 1);
						EDElement data2 = m_segments.elementAt(i + 2);

						path.cubicTo(element.m_pos.x, element.m_pos.y, data1.m_pos.x, data1.m_pos.y, data2.m_pos.x, data2.m_pos.y);
						i += 2;
					}
					break;
				case PClosedElement:
					path.close();
					break;
			}
		}
	}

	/**
	 * normalize edits this path before conversion. Each MoveTo starts a new egPath child, and a
	 * close entry calls closeAt(1.0f) on the current one. The children replace those of xp.
	 */
	public void toXPath(XPath xp) {
		normalize();
		Vector<egPath> childList = new Vector<>();
		egPath currentPath = null;
		int n = m_segments.size();
		for (int i = 0; i < n; ++i) {
			EDElement element = m_segments.get(i);
			int type = element.m_type;
			switch (type) {
				case PMoveToElement:
					currentPath = new egPath(xp);
					childList.add(currentPath);
					currentPath.moveTo(m_segments.get(i).m_pos.x, m_segments.get(i).m_pos.y);
					break;
				case PLineToElement:
					// Lines, curves or closes met before any MoveTo have no child to go into and
					// are dropped.
					if (currentPath != null)
						currentPath.lineTo(m_segments.get(i).m_pos.x, m_segments.get(i).m_pos.y);
					break;
				case PCurveToElement:
					if ((i < m_segments.size() - 2) && (null != currentPath)) {
						egPoint point1 = new egPoint(m_segments.get(i).m_pos.x, m_segments.get(i).m_pos.y);
						egPoint point2 = new egPoint(m_segments.get(i + 1).m_pos.x, m_segments.get(i + 1).m_pos.y);
						egPoint point3 = new egPoint(m_segments.get(i + 2).m_pos.x, m_segments.get(i + 2).m_pos.y);
						currentPath.cubicTo(point1, point2, point3);
						i += 2;
					}
					break;
				case PClosedElement:
					if (currentPath != null)
						currentPath.closeAt(1.0f);
					break;
			}
		}

		xp.replaceChildren(childList);
	}

	/**
	 * Maps every stored position, control points and close entries included, in place.
	 */
	public void transform(Matrix m) {
		for (int i = 0; i < m_segments.size(); i++) {
			EDElement element = m_segments.elementAt(i);
			float[] mapPoint = new float[]{element.m_pos.x, element.m_pos.y};

			m.mapPoints(mapPoint);
			element.m_pos.x = mapPoint[0];
			element.m_pos.y = mapPoint[1];
		}
	}

	/**
	 * Starts a new subpath when the path is empty or closed; otherwise it adds a joining line only
	 * when the start differs from the current end by isNearlyEqual. With the last point at (5,5),
	 * addSegment(5,5,9,9) adds just one LineTo.
	 */
	public void addSegment(float start_x, float start_y, float end_x, float end_y) {
		if (m_segments.size() == 0 || m_segments.lastElement().m_type == PClosedElement) {
			moveTo(start_x, start_y);
		} else if (!egNumeric.isNearlyEqual(m_segments.lastElement().m_pos, new PointF(start_x, start_y))) {
			lineTo(start_x, start_y);
		}

		lineTo(end_x, end_y);
	}

	/**
	 * Shifts every stored position, control points and close entries included.
	 */
	public void translate(float dx, float dy) {

		for (int i = 0; i < m_segments.size(); i++) {
			m_segments.elementAt(i).m_pos.x += dx;
			m_segments.elementAt(i).m_pos.y += dy;
		}
	}

	public void addSegmentPoints(PointF start, PointF end) {
		addSegment(start.x, start.y, end.x, end.y);
	}

	/**
	 * Replaces this path with the XPath that current.intersectWith fills in from this path and
	 * obj.
	 */
	public void combine(EDPath obj) {
		XPath other = XPath.obtain();
		XPath result = XPath.obtain();
		XPath current = XPath.obtain();

		toXPath(current);
		obj.toXPath(other);

		current.intersectWith(other, result);

		if (result != null) {
			clearSegments();
			appendXPath(result);
			result.recycle();
		}

		current.recycle();
		other.recycle();
	}

	/**
	 * Same joining rule as addSegment for listPoints[0], then lines to listPoints[1] through
	 * listPoints[n-1]; n must not exceed the array length, and listPoints[0] is read even when n
	 * is 0.
	 */
	public void addPoints(PointF[] listPoints, int n) {
		if (m_segments.size() == 0 || m_segments.lastElement().m_type == PClosedElement) {
			moveToPoint(listPoints[0]);
		} else if (!egNumeric.isNearlyEqual(m_segments.lastElement().m_pos, listPoints[0])) {
			lineToPoint(listPoints[0]);
		}

		for (int i = 1; i < n; ++i) {
			lineToPoint(listPoints[i]);
		}
	}

	/**
	 * Appends a decorated copy of each non-empty subpath to result, leaving this path's elements
	 * as normalize leaves them. Style 0 joins points offset alternately to each side with cubics,
	 * 3 joins them with lines, 1 and 2 bulge to one side (2 the other) with cubics, 4 and 5 do so
	 * with lines, and 6 crosses the path at each sample. Any other style adds only the start
	 * MoveTo.
	 */
	public void addDashes(EDPath result, int dashStyle, float width, float length, float distPos) {
		XPath pathObj = XPath.obtain();
		toXPath(pathObj);

		// A length of -1 means half the width.
		if (length == -1) {
			length = width * 0.5f;
		}

		// pDist is how far the cubic handles sit along the tangent from each offset point.
		float pDist = length * distPos;

		// first control point of the closing curve for closed paths in style 0
		PointF initPos = new PointF();

		float LOC_OFFSET = 0.5f;

		for (int i = 0; i < pathObj.m_children.size(); i++) {
			egPath p = pathObj.m_children.get(i);
			if (p.isEmpty()) {
				continue;
			}

			float len = p.getLength();
			// The spacing is about width, rounded to a whole count. For closed subpaths in styles
			// 0, 3 and 6 an odd count is moved to the even count nearer len / width, so the sides
			// alternate evenly. len 100 and width 15 give round(6.67) = 7, which becomes 6.
			int steps = Math.round(len / width);
			if (p.isClosed()) {
				if (dashStyle == 0 || dashStyle == 3 || dashStyle == 6) {
					if (steps % 2 != 0) {
						if (steps < len / width) {
							++steps;
						} else --steps;
					}
				}
			}

			float SPACE = len / steps;
			PointF startPt = p.m_segments.get(0).getPoint().toPointF();
			PointF endPt = p.m_segments.get(0).getPoint().toPointF();
			// endPt tracks the last drawn point and serves as the first handle of the next cubic.
			result.moveToPoint(endPt);

			int invert = -1;
			float STEP = 0;

			while (steps > 0) {
				if (dashStyle == 0) {
					// The first sample falls half a spacing in, then each next one a full spacing
					// on: with SPACE 10 the samples are at 5, 15 and 25.
					float increment = STEP > 0 ? SPACE : SPACE * LOC_OFFSET;
					egCurveLocation startLoc = p.getLocationAt(STEP + increment);
					if (startLoc != null) {
						PointF startPoint = startLoc.getPoint().toPointF();
						egPoint normal = startLoc.getTangent();
						startPoint.x += normal.m_y * length * invert;
						startPoint.y -= normal.m_x * length * invert;
						PointF pt1 = new PointF(startPoint.x, startPoint.y);
						PointF pt2 = new PointF(startPoint.x, startPoint.y);

						pt2.x -= normal.m_x * pDist;
						pt2.y -= normal.m_y * pDist;

						pt1.x += normal.m_x * pDist;
						pt1.y += normal.m_y * pDist;

						// For a closed subpath the MoveTo at the path start is replaced by a move
						// to the first offset point. pt2 is kept in initPos so the closing cubic
						// arrives there with a handle.
						if (STEP == 0 && p.isClosed()) {
							result.m_segments.remove(result.m_segments.size() - 1);
							result.moveToPoint(startPoint);
							startPt.set(startPoint);
							initPos.set(pt2);
						} else {
							result.cubicTo(endPt, pt2, startPoint);
						}

						endPt.set(pt1);
					}

					// invert flips the offset side on each sample.
					invert *= -1;
					STEP += STEP > 0 ? SPACE : SPACE * LOC_OFFSET;
				} else if (dashStyle == 3) {
					float increment = STEP > 0 ? SPACE : SPACE * LOC_OFFSET;
					egCurveLocation startLoc = p.getLocationAt(increment + STEP);
					if (startLoc != null) {
						PointF startPoint = startLoc.getPoint().toPointF();
						egPoint normal = startLoc.getTangent();
						startPoint.x += normal.m_y * length * invert;
						startPoint.y -= normal.m_x * length * invert;

						if (STEP == 0 && p.isClosed()) {
							startPt.set(startPoint);
							result.m_segments.remove(result.m_segments.size() - 1);
							result.moveToPoint(startPoint);
						} else {
							result.lineToPoint(startPoint);
						}
					}
					invert *= -1;
					STEP = (float) ((double) STEP + (STEP > 0 ? SPACE : SPACE * LOC_OFFSET));
				} else if (dashStyle == 1 || dashStyle == 2) {
					// Each step spans one spacing, with the offset point in its middle and the
					// path point at its end.
					egCurveLocation loc1 = p.getLocationAt(SPACE * LOC_OFFSET + STEP);
					STEP += SPACE;
					egCurveLocation loc2 = p.getLocationAt(STEP);
					if ((loc1 != null) && (loc2 != null)) {
						PointF startPoint = loc1.getPoint().toPointF();
						egPoint normal = loc1.getTangent();

						if (dashStyle == 2) {
							startPoint.x -= normal.m_y * length;
							startPoint.y += normal.m_x * length;
						} else {
							startPoint.x += normal.m_y * length;
							startPoint.y -= normal.m_x * length;
						}

						PointF pt4 = new PointF(startPoint.x, startPoint.y);
						PointF pt3 = new PointF(startPoint.x, startPoint.y);
						pt3.x -= normal.m_x * pDist;
						pt3.y -= normal.m_y * pDist;

						pt4.x += normal.m_x * pDist;
						pt4.y += normal.m_y * pDist;

						PointF nextPt = loc2.getPoint().toPointF();
						result.cubicTo(endPt, pt3, startPoint);
						result.cubicTo(pt4, nextPt, nextPt);
						endPt.set(nextPt);
					}
				} else if (dashStyle == 4 || dashStyle == 5) {
					egCurveLocation loc1 = p.getLocationAt(SPACE * LOC_OFFSET + STEP);
					STEP += SPACE;
					egCurveLocation loc2 = p.getLocationAt(STEP);
					if ((loc1 != null) && (loc2 != null)) {
						PointF startPoint = loc1.getPoint().toPointF();
						egPoint normal = loc1.getTangent();
						if (dashStyle == 5) {
							startPoint.x -= normal.m_y * length;
							startPoint.y += normal.m_x * length;
						} else {
							startPoint.x += normal.m_y * length;
							startPoint.y -= normal.m_x * length;
						}

						PointF nextPt = loc2.getPoint().toPointF();

						result.lineToPoint(startPoint);
						result.lineToPoint(nextPt);
					}
				} else if (dashStyle == 6) {
					// Samples start at 0 and move one spacing per step; each adds a line from the
					// offset point on one side to its mirror pt1.
					egCurveLocation loc1 = p.getLocationAt(STEP);
					if (loc1 != null) {
						PointF startPoint = loc1.getPoint().toPointF();
						PointF pt1 = new PointF(startPoint.x, startPoint.y);
						egPoint normal = loc1.getTangent();

						startPoint.x += normal.m_y * length * invert;
						startPoint.y -= normal.m_x * length * invert;

						pt1.x -= normal.m_y * length * invert;
						pt1.y += normal.m_x * length * invert;

						// On an open subpath the first sample keeps the MoveTo at the start and
						// lines straight to pt1.
						if (STEP == 0) {
							if (p.isClosed()) {
								result.m_segments.remove(result.m_segments.size() - 1);
								result.moveToPoint(startPoint);
								result.lineToPoint(pt1);
							} else {
								result.lineToPoint(pt1);
							}
						} else {
							result.lineToPoint(startPoint);
							result.lineToPoint(pt1);
						}
					}
					STEP += SPACE;
					invert *= -1;
				}
				--steps;
			}

			// Finishes each subpath: style 0 and 3 return to the first offset point when closed,
			// or run to the last point when open; style 6 adds one more offset point and then the
			// last point for open subpaths.
			if (dashStyle == 0) {
				if (p.isClosed()) {
					result.cubicTo(endPt, initPos, startPt);
				} else {
					PointF lastPt = p.m_segments.get(p.m_segments.size() - 1).getPoint().toPointF();
					result.cubicTo(endPt, lastPt, lastPt);
				}
			} else if (dashStyle == 3) {
				if (p.isClosed()) {
					result.lineToPoint(startPt);
				} else {
					result.lineToPoint(p.m_segments.get(p.m_segments.size() - 1).getPoint().toPointF());
				}

			} else if (dashStyle == 6) {
				if (!(p.isClosed())) {
					egCurveLocation loc = p.getLocationAt(STEP);
					if (loc != null) {
						PointF startPoint = loc.getPoint().toPointF();
						PointF pt1 = new PointF(startPoint.x, startPoint.y);
						egPoint normal = loc.getTangent();

						startPoint.x += normal.m_y * length * invert;
						startPoint.y -= normal.m_x * length * invert;

						pt1.x -= normal.m_y * length * invert;
						pt1.y += normal.m_x * length * invert;
						result.lineToPoint(startPoint);
					}
					result.lineToPoint(p.m_segments.get(p.m_segments.size() - 1).getPoint().toPointF());
				}
			}

			if (p.isClosed()) {
				result.closePath();
			}
		}

		pathObj.recycle();
	}

	/**
	 * Adds a new EDElement for each of rect's elements without joining, so its MoveTo starts a new
	 * subpath; an empty source is a no-op.
	 */
	public void append(EDPath rect) {
		if (rect.isEmpty()) {
			return;
		}

		m_segments.add(new EDElement(rect.m_segments.firstElement()));
		for (int i = 1; i < rect.m_segments.size(); i++) {
			m_segments.add(new EDElement(rect.m_segments.elementAt(i)));
		}
	}

	/**
	 * With bConnect set and this path non-empty, src's first element becomes a LineTo continuing
	 * the current subpath, or is dropped when it nearly equals the current end. For example, an
	 * end at (0,0) and a src starting with MoveTo (3,0) give LineTo (3,0).
	 */
	public void appendPath(EDPath src, boolean bConnect) {
		if (src.isEmpty()) {
			return;
		}

		if (m_segments.size() > 0 && bConnect) {
			if (!egNumeric.isNearlyEqual(src.m_segments.firstElement().m_pos, m_segments.lastElement().m_pos)) {
				m_segments.add(new EDElement(src.m_segments.firstElement()));
				m_segments.lastElement().m_type = PLineToElement;
			}
		} else {
			m_segments.add(new EDElement(src.m_segments.firstElement()));
		}

		for (int i = 1; i < src.m_segments.size(); i++) {
			m_segments.add(new EDElement(src.m_segments.elementAt(i)));
		}
	}

	/**
	 * Corners go left-top, right-top, right-bottom, left-bottom; closePath adds the line back and
	 * the close entry.
	 */
	public void addRect(RectF rect) {
		moveTo(rect.left, rect.top);
		lineTo(rect.right, rect.top);
		lineTo(rect.right, rect.bottom);
		lineTo(rect.left, rect.bottom);
		closePath();
	}

	/**
	 * Joins an open subpath with a line instead of starting a new one. The radii are passed
	 * negated, and the curves is read three points per cubic.
	 */
	public void addRoundRect(RectF rectF, float rx, float ry) {
		// RectF.isEmpty is true when the width or height is not positive, so nothing is added
		// then.
		if (rectF.isEmpty()) {
			return;
		}
		Vector curves = new Vector();
		PointF figCurve = egBezier.arcCurves(rectF, -rx, -ry, curves);
		if (m_segments.size() != 0 && m_segments.lastElement().m_type != PClosedElement) {

			lineToPoint(figCurve);
		} else {
			moveToPoint(figCurve);
		}
		for (int i = 0; i < curves.size(); i += 3) {
			cubicTo((PointF) curves.elementAt(i), (PointF) curves.elementAt(i + 1), (PointF) curves.elementAt(i + 2));
		}
	}

	/**
	 * Clears this path and adds a new EDElement built from each of src's elements in order.
	 */
	public void replaceWith(EDPath src) {
		m_segments.removeAllElements();
		for (int i = 0; i < src.m_segments.size(); i++) {
			m_segments.add(new EDElement(src.m_segments.get(i)));
		}
	}

	/**
	 * Forces the first element to be a MoveTo and, of two adjacent MoveTos, keeps only the later
	 * one. [M a, M b, L c] becomes [M b, L c]. toXPath calls this, so every conversion can edit
	 * the stored segments.
	 */
	public void normalize() {
		if (m_segments.size() > 0) {
			if (m_segments.firstElement().m_type != PMoveToElement) {
				m_segments.firstElement().m_type = PMoveToElement;
			}

			int lastType = PMoveToElement;
			for (int i = 1; i < m_segments.size(); i++) {
				if (lastType == PMoveToElement && m_segments.elementAt(i).m_type == PMoveToElement) {
					m_segments.removeElementAt(i - 1);
					i--;
				}

				lastType = m_segments.elementAt(i).m_type;
			}
		}
	}

	public void reset() {
		m_segments.clear();
	}

	/**
	 * Needs at least two elements and returns if the path is already closed. It looks up the last
	 * MoveTo, joins the end to it and adds a close entry there. If no MoveTo exists, newPt stays
	 * (0,0).
	 */
	public void closePath() {
		if (m_segments.size() < 2) {
			return;
		}

		if (m_segments.lastElement().m_type == PClosedElement) {
			return;
		}

		PointF newPt = new PointF();
		PointF cmpPt = new PointF();
		cmpPt.set(m_segments.lastElement().m_pos);

		for (int i = m_segments.size() - 1; i >= 0; i--) {
			if (m_segments.elementAt(i).m_type == PMoveToElement) {
				newPt.set(m_segments.elementAt(i).m_pos);
				break;
			}
		}

		// An end nearly on the start is snapped onto it; otherwise a line is added. With the start
		// at (0,0), an end at (10,0) gets LineTo (0,0) before the close entry.
		if (egNumeric.isNearlyEqual(newPt, cmpPt)) {
			m_segments.lastElement().m_pos.set(newPt);
		} else {
			lineToPoint(newPt);
		}

		m_segments.add(new EDElement(newPt, PClosedElement));

	}

	public int segmentCount() {
		return m_segments.size();
	}

	/**
	 * Returns a raw Vector of new PointF objects, one per location from findCrossings, in that
	 * order.
	 */
	public Vector findIntersections(EDPath src) {
		XPath dst = XPath.obtain();
		XPath temp = XPath.obtain();
		toXPath(dst);
		src.toXPath(temp);

		ArrayList list = dst.findCrossings(temp);
		Vector res = new Vector<PointF>();

		for (int i = 0; i < list.size(); i++) {
			res.add(new PointF(((egCurveLocation) list.get(i)).getPoint().m_x, ((egCurveLocation) list.get(i)).getPoint().m_y));
		}

		dst.recycle();
		temp.recycle();
		return res;
	}

	// appends a curve element followed by its two data elements
	public void cubicTo(PointF controlPoint1, PointF controlPoint2, PointF controlPoint3) {
		EDElement curveToElementCP1 = new EDElement(controlPoint1, PCurveToElement);

		EDElement curveToElementCP2 = new EDElement(controlPoint2, PCurveToDataElement);
		EDElement curveToElementPos = new EDElement(controlPoint3, PCurveToDataElement);
		m_segments.add(curveToElementCP1);
		m_segments.add(curveToElementCP2);
		m_segments.add(curveToElementPos);
	}

	public boolean intersectAt(EDPath src, PointF resultPos) {
		return splitAt(src, resultPos, false);
	}

	/**
	 * On a crossing, the first one is written to resultPos and the first child of this path's
	 * XPath is split there. splitOnly keeps the rest without the split-off part; otherwise only
	 * that part is kept. With no crossing it returns false and leaves the path and resultPos
	 * unchanged.
	 */
	public boolean splitAt(EDPath src, PointF resultPos, boolean splitOnly) {
		XPath dst = XPath.obtain();
		XPath orgPath = XPath.obtain();
		toXPath(dst);
		src.toXPath(orgPath);

		ArrayList list = dst.findCrossings(orgPath);

		if (list.size() > 0) {
			resultPos.set(((egCurveLocation) list.get(0)).getPoint().toPointF());
			egPath newPath = dst.m_children.get(0).splitAtLocation((egCurveLocation) list.get(0));

			if (splitOnly) {
				dst.removeChild(newPath);
				clearSegments();
				appendXPath(dst);
			} else {
				XPath resultPath = XPath.obtain();
				resultPath.addChild(newPath, -1);

				dst.removeChild(newPath);
				clearSegments();

				appendXPath(resultPath);
				resultPath.recycle();
			}
			dst.recycle();
			orgPath.recycle();
			return true;
		}

		dst.recycle();
		orgPath.recycle();

		return false;
	}

	/**
	 * A trailing MoveTo is removed so it does not become an empty subpath. Exactly four cubics (12
	 * points) are read from the curves.
	 */
	public void addEllipse(RectF rectF) {

		if (rectF.isEmpty()) {
			return;
		}

		Vector curves = new Vector();
		PointF figCurve = egBezier.arcCurves(rectF, 0, -360, curves);
		// Unlike addArc, the ellipse never joins an open subpath; it always starts its own MoveTo
		// and ends with a close entry at its start point.
		if (m_segments.size() > 0) {
			if (m_segments.lastElement().m_type == PMoveToElement) {
				m_segments.removeElementAt(m_segments.size() - 1);
			}
		}

		moveToPoint(figCurve);
		cubicTo((PointF) curves.elementAt(0), (PointF) curves.elementAt(1), (PointF) curves.elementAt(2));
		cubicTo((PointF) curves.elementAt(3), (PointF) curves.elementAt(4), (PointF) curves.elementAt(5));
		cubicTo((PointF) curves.elementAt(6), (PointF) curves.elementAt(7), (PointF) curves.elementAt(8));
		cubicTo((PointF) curves.elementAt(9), (PointF) curves.elementAt(10), (PointF) curves.elementAt(11));
		m_segments.add(new EDElement(figCurve, PClosedElement));
	}

	/**
	 * Adds an elliptic arc of rectF, angles in degrees as egBezier.buildArc takes them. It joins an
	 * open subpath with a line, like addRoundRect.
	 */
	public void addArc(RectF rectF, float startAngle, float sweepAngle) {
		if (rectF.isEmpty()) {
			return;
		}
		Vector curves = new Vector();
		PointF figCurve = egBezier.arcCurves(rectF, startAngle, sweepAngle, curves);
		if (m_segments.size() != 0 && m_segments.lastElement().m_type != PClosedElement) {
			lineToPoint(figCurve);
		} else {
			moveToPoint(figCurve);
		}
		// i + 2 must be in range, so one or two leftover points after the last full triple are
		// ignored.
		for (int i = 0; i + 2 < curves.size(); i += 3) {
			cubicTo((PointF) curves.elementAt(i), (PointF) curves.elementAt(i + 1), (PointF) curves.elementAt(i + 2));
		}
	}

	/**
	 * The rect around every element point, control points included; empty for an empty path.
	 */
	public RectF getBounds() {
		RectF bounds = new RectF();
		for (int i = 0; i < m_segments.size(); i++) {
			PointF pos = m_segments.get(i).m_pos;
			if (i == 0) {
				bounds.set(pos.x, pos.y, pos.x, pos.y);
			} else {
				bounds.union(pos.x, pos.y);
			}
		}
		return bounds;
	}

	public void copyFrom(EDPath rect) {
		m_segments.clear();
		for (int i = 0; i < rect.m_segments.size(); i++) {
			m_segments.add(new EDElement(rect.m_segments.get(i)));
		}
	}

	/**
	 * Type values outside 0..4 become MoveTo through clampType; for example, type 7 becomes 0.
	 */
	public void copyFromPainterPath(PainterPath qPath) {
		m_segments.clear();

		for (int i = 0; i < qPath.segments.size(); i++) {
			PainterPath.Element element = qPath.segments.elementAt(i);
			@PathElemType int type = clampType(element.type);
			m_segments.add(new EDElement(new PointF(element.x, element.y), type));
		}
	}

	/**
	 * Converts an egPath into elements: a MoveTo at the first point, then for each neighbouring
	 * pair a line when both handles are zero, otherwise a cubic. A closed path also gets the
	 * segment from last point back to first and then closePath. A path with fewer than two
	 * segments adds nothing.
	 */
	public void appendSubpath(egPath absPath) {
		egPoint tailPt;
		egPoint tailHandle;
		egPoint startHandle;
		egPoint startPt;

		if (absPath.m_segments.size() > 1) {
			egSegment item = absPath.m_segments.get(0);
			int n = absPath.m_segments.size() - 1;
			egSegment nextItem;
			for (int i = 0; i < n; i = i + 1) {
				item = absPath.m_segments.get(i);
				nextItem = absPath.m_segments.get(i + 1);

				tailPt = new egPoint(item.m_point);
				tailHandle = new egPoint(item.m_handleOut);
				startHandle = new egPoint(nextItem.m_handleIn);
				startPt = new egPoint(nextItem.m_point);

				if (i == 0) {
					moveTo(tailPt.m_x, tailPt.m_y);
				}

				if ((tailHandle.m_x == 0) && (tailHandle.m_y == 0) && (startHandle.m_x == 0) && (startHandle.m_y == 0)) {
					lineTo(startPt.m_x, startPt.m_y);
				} else {
					// Handles are stored relative to their points, so adding the point gives the
					// control point: point (10,0) with out handle (2,3) gives (12,3).
					tailHandle = tailHandle.add(tailPt);
					startHandle = startHandle.add(startPt);

					cubicTo(new PointF(tailHandle.m_x, tailHandle.m_y), new PointF(startHandle.m_x, startHandle.m_y), new PointF(startPt.m_x, startPt.m_y));
				}
			}

			if (absPath.isClosed()) {
				item = absPath.m_segments.get(absPath.m_segments.size() - 1);
				nextItem = absPath.m_segments.get(0);
				tailPt = new egPoint(item.m_point);
				tailHandle = new egPoint(item.m_handleOut);
				startHandle = new egPoint(nextItem.m_handleIn);
				startPt = new egPoint(nextItem.m_point);
				if (tailHandle.m_x == 0 && tailHandle.m_y == 0 && startHandle.m_x == 0 && startHandle.m_y == 0) {
					lineTo(startPt.m_x, startPt.m_y);
				} else {
					tailHandle = tailHandle.add(tailPt);
					startHandle = startHandle.add(startPt);

					cubicTo(new PointF(tailHandle.m_x, tailHandle.m_y), new PointF(startHandle.m_x, startHandle.m_y), new PointF(startPt.m_x, startPt.m_y));
				}

				// The wrap-around segment already ends on the first point, so closePath snaps to
				// it rather than adding a line whenever isNearlyEqual reports the two as equal.
				closePath();
			}
		}
	}

	/**
	 * Each child is appended as its own subpath with no joining line.
	 */
	public void appendXPath(XPath xp) {
		int n = xp.m_children.size();

		for (int i = 0; i < n; i++) {
			egPath egpath = xp.m_children.get(i);
			appendSubpath(egpath);
		}
	}

	/**
	 * With pos, sums the full lengths of curves until findParamAt(pos) returns a non-zero
	 * parameter, then adds that curve's length up to it. A hit at parameter 0 counts as no hit.
	 * With a null pos it returns the total length of all curves.
	 */
	public float lengthTo(egPoint pos) {
		int numCurves;
		egCurve tempCurve;

		float len = 0.0f;

		XPath xPath = XPath.obtain();

		toXPath(xPath);
		ArrayList<egCurve> curves = xPath.getCurves();

		int i;
		numCurves = curves.size();
		if (pos != null) {
			float ratio = 0.0f;
			for (i = 0; i < numCurves; ++i) {
				tempCurve = curves.get(i);
				ratio = tempCurve.findParamAt(pos);

				if (ratio != 0) {
					len += tempCurve.lengthBetween(0, ratio);
					break;
				} else {
					len += tempCurve.getLength();
				}
			}
			xPath.recycle();
			// the point lies on none of the curves
			return ratio != 0 ? len : 0.0f;
		} else {
			for (i = 0; i < numCurves; ++i) {
				tempCurve = curves.get(i);
				len += tempCurve.getLength();
			}
		}

		xPath.recycle();
		return len;
	}

	/**
	 * Any code outside the PMoveToElement..PClosedElement range becomes PMoveToElement.
	 */
	public int clampType(int type) {
		if (type < PMoveToElement || type > PClosedElement) {
			return PMoveToElement;
		}
		return type;
	}

	public Vector getSegments() {
		return m_segments;
	}

	/**
	 * Builds a standalone egPath from the first subpath only, stopping at the second MoveTo,
	 * without calling normalize, and returns its hasArea result.
	 */
	public boolean hasArea() {

		egPath path = new egPath(null);
		for (int i = 0; i < m_segments.size(); i++) {
			if (i > 0 && m_segments.get(i).m_type == PMoveToElement)
				break;
			EDElement element = m_segments.get(i);
			int type = element.m_type;
			switch (type) {
				case PMoveToElement:
					path.moveTo(m_segments.get(i).m_pos.x, m_segments.get(i).m_pos.y);
					break;
				case PLineToElement:
					path.lineTo(m_segments.get(i).m_pos.x, m_segments.get(i).m_pos.y);
					break;
				case PCurveToElement:
					if (i < m_segments.size() - 2) {
						egPoint point1 = new egPoint(m_segments.get(i).m_pos.x, m_segments.get(i).m_pos.y);
						egPoint point2 = new egPoint(m_segments.get(i + 1).m_pos.x, m_segments.get(i + 1).m_pos.y);
						egPoint point3 = new egPoint(m_segments.get(i + 2).m_pos.x, m_segments.get(i + 2).m_pos.y);
						path.cubicTo(point1, point2, point3);
						i += 2;
					}
					break;
				case PClosedElement:
					path.closeAt(1.0f);
					break;
			}
		}

		return path.hasArea();

	}

	public boolean isEmpty() {
		return (m_segments.size() == 0);
	}

	/**
	 * Builds a new EDElement from each of s's elements; an instance made this way does not come
	 * from the pool.
	 */
	public EDPath(EDPath s) {
		for (int i = 0; i < s.m_segments.size(); i++) {
			m_segments.add(new EDElement(s.m_segments.get(i)));
		}
	}
}

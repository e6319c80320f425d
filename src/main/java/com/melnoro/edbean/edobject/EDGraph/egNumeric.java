/*
 * Floating-point helpers for curve geometry: tolerance constants, quadratic and cubic root finders
 * that write in-range roots into a caller's Vector, Gauss–Legendre integration over the tables
 * below, a bracketed Newton solver, hash-based 1D noise and an ellipse point lookup. solveCubic
 * rescales coefficients with maxScale, finds one real root by Newton iteration, reduces the cubic
 * to a quadratic and passes that to solveQuadratic, which uses discriminant and its splitDouble
 * correction. Both root finders write roots at indices 0, 1, … of the Vector, overwriting existing
 * entries or appending, and return how many they wrote. Integration and Newton solving take their
 * callbacks through the Function interface.
 */
package com.melnoro.edbean.edobject.EDGraph;

import android.graphics.PointF;

import java.util.Vector;

public class egNumeric {
    public static final double EgEpsilon = 0.001;
    public static final double EgCurvetime_Epsilon = 0.004;
    public static final double EgMachine_Epsilon = 0.00112;
    public static final double EgKappa = 0.55228474983;
    public static final float INV_TIME = -100.0f;
    public static final float INV_OFFSET = -1.0f;
    public static final egPoint INV_PT = new egPoint(Float.NaN, Float.NaN);

    /**
     * Gauss–Legendre nodes: row n-2 holds the non-negative abscissas on [-1,1] for an n-point
     * rule, for n from 2 to 16. Rows for odd n start with the centre node 0, and unused trailing
     * slots are 0.
     */
    public static double[][] abscissas = {
            {0.5773502691896257, 0, 0, 0, 0, 0, 0, 0},
            {0, 0.7745966692414834, 0, 0, 0, 0, 0, 0},
            {0.33998104358485626, 0.8611363115940526, 0, 0, 0, 0, 0, 0},
            {0, 0.5384693101056831, 0.906179845938664, 0, 0, 0, 0, 0},
            {0.2386191860831969, 0.6612093864662645, 0.932469514203152, 0, 0, 0, 0, 0},
            {0, 0.4058451513773972, 0.7415311855993945, 0.9491079123427585, 0, 0, 0, 0},
            {0.1834346424956498, 0.525532409916329, 0.7966664774136267, 0.9602898564975363, 0, 0, 0, 0},
            {0, 0.3242534234038089, 0.6133714327005904, 0.8360311073266358, 0.9681602395076261, 0, 0, 0},
            {0.14887433898163122, 0.4333953941292472, 0.6794095682990244, 0.8650633666889845, 0.9739065285171717, 0, 0, 0},
            {0, 0.26954315595234496, 0.5190961292068118, 0.7301520055740494, 0.8870625997680953, 0.978228658146057, 0, 0},
            {0.1252334085114689, 0.3678314989981802, 0.5873179542866175, 0.7699026741943047, 0.9041172563704749, 0.9815606342467192, 0, 0},
            {0, 0.2304583159551348, 0.44849275103644687, 0.6423493394403402, 0.8015780907333099, 0.9175983992229779, 0.9841830547185881, 0},
            {0.10805494870734367, 0.31911236892788974, 0.5152486363581541, 0.6872929048116855, 0.827201315069765, 0.9284348836635735, 0.9862838086968123, 0},
            {0, 0.20119409399743451, 0.3941513470775634, 0.5709721726085388, 0.7244177313601701, 0.8482065834104272, 0.937273392400706, 0.9879925180204854},
            {0.09501250983763744, 0.2816035507792589, 0.45801677765722737, 0.6178762444026438, 0.755404408355003, 0.8656312023878318, 0.9445750230732326, 0.9894009349916499},
    };
    /**
     * Weights in the same row and column layout as abscissas; gaussQuadrature applies each weight
     * to both the positive and the negative node, except the centre entry of odd rows.
     */
    public static double[][] weights = {
            {1, 0, 0, 0, 0, 0, 0, 0},
            {0.8888888888888888, 0.5555555555555556, 0, 0, 0, 0, 0, 0},
            {0.6521451548625461, 0.34785484513745385, 0, 0, 0, 0, 0, 0},
            {0.5688888888888889, 0.47862867049936647, 0.23692688505618908, 0, 0, 0, 0, 0},
            {0.46791393457269104, 0.3607615730481386, 0.17132449237917036, 0, 0, 0, 0, 0},
            {0.4179591836734694, 0.3818300505051189, 0.27970539148927664, 0.1294849661688697, 0, 0, 0, 0},
            {0.362683783378362, 0.31370664587788727, 0.22238103445337448, 0.10122853629037626, 0, 0, 0, 0},
            {0.3302393550012598, 0.31234707704000286, 0.26061069640293544, 0.1806481606948574, 0.08127438836157441, 0, 0, 0},
            {0.29552422471475287, 0.26926671930999635, 0.21908636251598204, 0.1494513491505806, 0.06667134430868814, 0, 0, 0},
            {0.2729250867779006, 0.26280454451024665, 0.23319376459199048, 0.18629021092773426, 0.1255803694649046, 0.05566856711617366, 0, 0},
            {0.24914704581340277, 0.2334925365383548, 0.20316742672306592, 0.16007832854334622, 0.10693932599531843, 0.04717533638651183, 0, 0},
            {0.2325515532308739, 0.22628318026289723, 0.2078160475368885, 0.17814598076194574, 0.13887351021978725, 0.09212149983772845, 0.04048400476531588, 0},
            {0.2152638534631578, 0.2051984637212956, 0.18553839747793782, 0.15720316715819355, 0.12151857068790319, 0.08015808715976021, 0.03511946033175186, 0},
            {0.2025782419255613, 0.19843148532711158, 0.1861610000155622, 0.16626920581699392, 0.13957067792615432, 0.10715922046717194, 0.07036604748810812, 0.03075324199611727},
            {0.1894506104550685, 0.18260341504492358, 0.16915651939500254, 0.14959598881657674, 0.12462897125553388, 0.09515851168249279, 0.062253523938647894, 0.027152459411754096}
    };

    /**
     * Returns a power-of-two factor near 1/max(x[0..size-1]), but only when that maximum is
     * outside [1e-8, 1e8]; any maximum inside that range, or a maximum of 0, gives 0, which
     * callers read as "do not rescale". Example: a maximum of 1e9 gives log2 ≈ 29.9, which rounds
     * to 30, so the result is 2^-30. size must be at least 1 because x[0] is always read.
     */
    public static float maxScale(float[] x, int size) {
        float scale = x[0];
        for (int i = 1; i < size; i++) {
            scale = Math.max(scale, x[i]);
        }
        if (scale == 0 || !(scale < 0.00000001 || scale > 100000000)) return 0.0f;
        return (float) Math.pow(2.0, -Math.round(log2(scale)));
    }

    public static float log2(float v) {
        return (float) (Math.log(v) / Math.log(2.0));
    }

    /**
     * Hashes an integer to a float in (-1, 1]. The int multiplications wrap on overflow, the mask
     * drops the sign bit to give 0..2^31-1, and dividing by 2^30 maps that to [0, 2) before it is
     * subtracted from 1.
     */
    public static float hashNoise(int i) {
        int seed = i ^ (i << 13);
        return (float) (1.0 - ((seed * (seed * seed * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
    }

    /**
     * The cast truncates toward zero, so noise(0.7) and noise(-0.7) both hash 0.
     */
    public static float noise(float v) {
        return hashNoise((int) v);
    }

    /**
     * Cosine interpolation: u = 0 returns x, u = 1 returns y, and u = 0.5 gives weight 0.5 to
     * each. Because the cosine eases in and out, the curve is flat at both ends.
     */
    public static float smoothMix(float x, float y, float u) {
        float u2 = (1 - (float) Math.cos(u * ((float) Math.PI))) * 0.5f;
        return x * (1 - u2) + y * u2;
    }

    /**
     * Math.floor, not a cast, picks the lattice point below v, so negative inputs interpolate
     * correctly. Example: v = -0.5 gives i0 = -1 and u = 0.5. With v = 2.25 the blend weight is (1
     * - cos(π/4))/2 ≈ 0.146 toward noise(3).
     */
    public static float smoothNoise(float v) {
        int i0 = (int) Math.floor(v);
        return smoothMix(noise(i0), noise(i0 + 1), v - i0);
    }

    /**
     * Sums four layers of noise with frequency 2^octave and amplitude 0.1^octave, so the weights
     * are 1, 0.1, 0.01 and 0.001.
     */
    public static float octaveSum(float v) {
        float sum = 0;

        for (int octave = 0; octave < 4; octave++) {
            float exp02 = (float) Math.pow(0.1f, octave);
            float exp2 = (float) Math.pow(2.0, octave);
            sum += smoothNoise(v * exp2) * exp02;
        }
        return sum;
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }


    public static boolean isNearZero(float x) {
        return x >= -EgEpsilon && x <= EgEpsilon;
    }

    /**
     * Splits value into a high part [0] with fewer significant bits and the remainder [1] = value
     * - [0]. The products of these halves used in discriminant can then be formed with little or
     * no rounding.
     */
    public static double[] splitDouble(double value) {
        double[] returnValue = new double[2];
        double t = value * 134217729L;
        returnValue[0] = value - t + t;
        returnValue[1] = value - returnValue[0];
        return returnValue;
    }

    // b*b - a*c, corrected with split products when cancellation is likely
    public static double discriminant(double a, double b, double c) {
        double bmag = b * b;
        double cmag = a * c;
        double result = bmag - cmag;

        // The correction runs only when the difference is small compared with the magnitudes.
        // Example: a=1, b=1, c=0.999 gives result 0.001, and 0.003 < 1.999, so the split-product
        // terms are added back.
        if (Math.abs(result) * 3.0 < bmag + cmag) {
            double[] bodyA = splitDouble(a);
            double[] bodyB = splitDouble(b);
            double[] bodyC = splitDouble(c);

            result += bodyB[0] * bodyB[0] - bmag + bodyB[0] * 2.0 * bodyB[1] +
                    bodyB[1] * bodyB[1] - (bodyA[0] * bodyC[0] - cmag + bodyA[0] * bodyC[1]
                    + bodyC[0] * bodyA[1] + bodyA[1] * bodyC[1]);
        }

        return result;
    }

    /**
     * Solves a·y² + b·y + c = 0 and stores the finite roots lying in [min, max] (with EgEpsilon
     * slack) into ys, clamped to the range. It returns the count written, or -1 when every
     * coefficient is near zero. Example: a=1, b=-3, c=2 on [0,1]: b becomes 1.5, d = 0.25, q = 2,
     * r1 = 2 and r2 = 1. r1 is rejected, and r2 is stored at index 0, giving 1.
     */
    public static int solveQuadratic(float a, float b, float c, Vector ys, float min, float max) {
        float r1, r2;
        // With a near zero the equation is linear, with a single root -c/b; a near-zero b as well
        // leaves either no solution (return 0) or every y satisfying it (return -1).
        if (Math.abs(a) < EgEpsilon) {
            if (Math.abs(b) < EgEpsilon) {
                if (Math.abs(c) < EgEpsilon) return -1;
                return 0;
            }
            r1 = -c / b;
            r2 = Float.NaN;
        } else {
            // After negating and halving b, the roots are (b ± √(b² − ac))/a. Taking q with the
            // same sign as b and getting the second root as c/q avoids subtracting nearly equal
            // numbers.
            b *= -0.5;
            double d = discriminant(a, b, c);
            // A tiny nonzero discriminant is recomputed after rescaling; this only happens when
            // maxScale finds the coefficients extreme, otherwise it returns 0 and nothing changes.
            if (d != 0 && Math.abs(d) < EgMachine_Epsilon) {
                float scale = maxScale(new float[]{Math.abs(a), Math.abs(b), Math.abs(c)}, 3);
                if (scale != 0) {
                    a *= scale;
                    b *= scale;
                    c *= scale;
                    d = discriminant(a, b, c);
                }
            }
            // Slightly negative values down to -EgMachine_Epsilon are treated as a double root
            // with dr = 0; anything lower leaves both roots NaN, so none are stored.
            if (d >= -EgMachine_Epsilon) {
                double dr = d < 0 ? 0 : Math.sqrt(d);
                double q = b + (b < 0 ? -dr : dr);
                if (q == 0) {
                    r1 = c / a;
                    r2 = -r1;
                } else {
                    r1 = (float) (q / a);
                    r2 = (float) (c / q);
                }
            } else {
                r1 = r2 = Float.NaN;
            }
        }
        // min == max == 0 switches off both the range test and the clamping, so every finite root
        // is accepted as it is.
        boolean singlePoint = (min == max && min == 0);
        float lower = (float) (min - EgEpsilon);
        float upper = (float) (max + EgEpsilon);
        int count = 0;
        if (!Float.isInfinite(r1) && !Float.isNaN(r1) && (singlePoint || (r1 > lower && r1 < upper))) {
            // Entries already in ys are overwritten from index 0 rather than appended, so a reused
            // vector keeps any stale entries beyond the returned count.
            if (ys.size() > 0) {
                ys.setElementAt(singlePoint ? r1 : clamp(r1, min, max), 0);
            } else {
                ys.add(singlePoint ? r1 : clamp(r1, min, max));
            }

            ++count;
        }
        // r2 is skipped when it equals r1, so a double root is stored once.
        if (r2 != r1 && !Float.isInfinite(r2) && !Float.isNaN(r2) && (singlePoint || (r2 > lower && r2 < upper))) {
            if (ys.size() > count) {
                ys.setElementAt(singlePoint ? r2 : clamp(r2, min, max), count);
            } else {
                ys.add(singlePoint ? r2 : clamp(r2, min, max));
            }

            ++count;
        }
        return count;
    }

    /**
     * Solves a·x³ + b·x² + c·x + d = 0 into xs with the same range, clamping and overwrite rules
     * as solveQuadratic. One real root x0 is found directly, the cubic is reduced to a quadratic
     * for the others, and x0 is added last if it is new and in range.
     */
    public static int solveCubic(float a, float b, float c, float d, Vector xs, float mint, float maxt) {
        float x0 = 0;
        float scale = maxScale(new float[]{Math.abs(a), Math.abs(b), Math.abs(c), Math.abs(d)}, 4);
        if (scale != 0) {
            a *= scale;
            b *= scale;
            c *= scale;
            d *= scale;
        }
        // A near-zero leading term shifts the coefficients down to a quadratic; the infinite x0
        // marks that there is no extra root to add.
        if (Math.abs(a) < EgEpsilon) {
            a = b;
            b = c;
            c = d;
            x0 = Float.POSITIVE_INFINITY;
        } else if (Math.abs(d) < EgEpsilon) {
            x0 = 0;
        } else {
            // x is the inflection point -b/(3a). Horner steps give b2 and c2, q = 3a·x² + 2b·x + c
            // (the slope there) and p = f(x)/a, which seed the Newton start on the side of x away
            // from the sign of p.
            float x = -(b / a) / 3;
            float tmp = a * x;
            float b2 = tmp + b;
            float c2 = b2 * x + c;
            float q = (tmp + b2) * x + c2;
            float p = (c2 * x + d) / a;

            float cr = (float) Math.pow(Math.abs(p), 1.0 / 3);
            float s = p < 0 ? -1 : 1;
            float d1 = -q / a;
            if (d1 > 0) cr = (float) (Math.max(cr, Math.sqrt(d1)) * 1.324717957244746);
            x0 = x - s * cr;
            // Newton steps continue only while they keep moving in the same direction; the first
            // step that does not ends the loop and keeps the previous x0.
            if (x0 != x) {
                // Newton iteration until the estimate stops moving towards the root
                while (true) {
                    float e = a * x0;
                    tmp = e + b;
                    c2 = tmp * x0 + c;
                    float slope = (e + tmp) * x0 + c2;
                    q = c2 * x0 + d;
                    float x1 = (slope == 0) ? x0 : (float) (x0 - q / slope / 1.00112);
                    if (!(s * x1 > s * x0)) {
                        // Deflate the cubic by the found root into a quadratic
                        if (Math.abs(a) * x0 * x0 > Math.abs(d / x0)) {
                            float cNew = -d / x0;
                            b = (cNew - c) / x0;
                            c = cNew;
                        } else {
                            b = tmp;
                            c = c2;
                        }
                        break;
                    }
                    x0 = x1;
                }
            } else {
                // x0 equal to x means the inflection point itself is the root, so the Horner
                // values b2 and c2 are already the quadratic factor.
                b = b2;
                c = c2;
                x0 = x;
            }
        }
        // A -1 from solveQuadratic passes through unchanged, because none of the conditions below
        // accept a negative count.
        int count = solveQuadratic(a, b, c, xs, mint, maxt);
        boolean singlePoint = (mint == maxt && mint == 0);
        if (Float.isInfinite(x0)) return count;
        // x0 is added only if it differs exactly from the stored roots. The elements are cast to
        // Float, so xs must hold only Floats.
        if (count == 0 || count == 1 && x0 != ((Float) xs.elementAt(0)).floatValue() || count > 1 && x0 != ((Float) xs.elementAt(0)).floatValue() && x0 != ((Float) xs.elementAt(1)).floatValue()) {
            if (singlePoint || (x0 > (mint - EgEpsilon) && x0 < (maxt + EgEpsilon))) {
                if (xs.size() > count) {
                    xs.setElementAt(singlePoint ? x0 : clamp(x0, mint, maxt), count);
                } else {
                    xs.add(singlePoint ? x0 : clamp(x0, mint, maxt));
                }
                ++count;
            }
        }
        return count;
    }

    /**
     * Integrates func over [min, max] with an n-point Gauss–Legendre rule; n must be 2 to 16 to
     * index the tables. Example: n = 3 and f ≡ 1 on [0,2] give c1 = 1 and 0.889 + 2 × 0.556 ≈ 2.
     */
    public static float gaussQuadrature(Function func, float min, float max, int n) {
        double[] xs = abscissas[n - 2];
        double[] ws = weights[n - 2];
        int m;
        int k;
        int nr = 0;
        float c1 = (max - min) * 0.5f;
        float c2 = min + c1;
        float result = 0;
        // Odd rules have a centre node at the midpoint c2, whose weight is counted once; the
        // paired loop then starts at index 1.
        if ((n & 1) != 0) {
            result += ws[0] * func.evaluate(c2);
            nr = 1;
        }
        // Each remaining node k is evaluated at c2 ± c1·xs[k], using the symmetry of the rule,
        // over (n+1)/2 table entries.
        for (m = (n + 1) >> 1, k = nr; k < m; ++k) {
            float offset = (float) (c1 * xs[k]);
            double wt = ws[k];
            float f0 = func.evaluate(c2 + offset);
            float f1 = func.evaluate(c2 - offset);
            result += (float) (wt * (f0 + f1));
        }

        // c1, half the interval length, is the Jacobian of mapping [-1,1] onto [min, max].
        result = c1 * result;
        return result;
    }

    /**
     * True when both axis differences are under 1 unit, a fixed absolute tolerance regardless of
     * scale.
     */
    public static boolean isNearlyEqual(PointF p1, PointF p2) {
        return Math.abs(p1.x - p2.x) < 1 && Math.abs(p1.y - p2.y) < 1;
    }

    /**
     * 计算角度为angle时椭圆上的坐标
     */
    public static egPoint ellipsePointAt(egRect rect, float angle) {
        egRect r = new egRect(rect);
        // A positive floor on the height keeps width/height finite in the tangent scaling below.
        if (r.m_height < 0.1f)
            r.m_height = 0.1f;
        // Normalize angle for a more reasonable coordinate
        if (angle > 360 || angle < -360) {
            // Whole turns are removed first, then a single ±360 brings the angle into [-180, 180].
            // Example: 725 becomes 5.
            int roundCount = (int) (angle / 360.0f);
            angle -= roundCount * 360;
        }
        if (angle < -180)
            angle += 360;
        if (angle > 180)
            angle -= 360;
        // Convert degree to radian
        angle = (float) (angle * Math.PI / 180.0f);
        egPoint p = new egPoint();
        // Turns the polar angle into the ellipse's parametric angle. atan only returns values in
        // (-π/2, π/2), so the quadrant is fixed below.
        float theta = (float) Math.atan(Math.tan(angle) * r.m_width / r.m_height);
        // Find correct value for angle to be pointing onto the ellispe, using
        // the angle and division of 90deg into 4 quadrants.
        double angleConst = Math.PI;
        // The shift by π puts theta on the same side as the angle. The 1e-7 test covers 180°,
        // where tan(π) is a tiny nonzero value. Example with a square rect: 135° gives atan(-1) =
        // -π/4, plus π = 3π/4.
        if (angle < 0 && (theta > 0 || Math.abs(theta) < 1e-7f))
            theta -= angleConst;
        else if (angle > 0 && (theta < 0 || Math.abs(theta) < 1e-7f))
            theta += angleConst;

        p.m_x = (float) ((r.m_width * 0.5) * Math.cos(theta) + r.m_x + (r.m_width * 0.5));
        p.m_y = (float) ((r.m_height * 0.5) * Math.sin(theta) + r.m_y + (r.m_height * 0.5));
        return p;
    }

    /**
     * Newton iteration kept inside a shrinking bracket [min, max]. It returns as soon as a step is
     * smaller than epsilon; otherwise it returns the last x after maxIterationTries steps.
     */
    public static float smoothNewton(Function func, Function dFunc, float x, float min, float max, int maxIterationTries, float epsilon) {
        for (int n = 0; n < maxIterationTries; ++n) {
            float newFActual = func.evaluate(x);
            float newFDerivative = dFunc.evaluate(x);
            float dx = newFActual / newFDerivative;
            float newX = x - dx;
            if (Math.abs(dx) < epsilon) {
                return newX;
            }
            // A positive f(x) is taken to mean the root lies below x, so x becomes the new upper
            // bound. Any Newton step that lands outside the bracket is replaced by its midpoint.
            if (newFActual > 0) {
                max = x;
                if (newX <= min) {
                    newX = (min + max) / 2;
                }
            } else {
                min = x;
                if (newX >= max) {
                    newX = (min + max) / 2;
                }
            }
            x = newX;
        }

        return x;
    }

    /**
     * Single-argument float callback used as the integrand in gaussQuadrature and as the function
     * and its derivative in smoothNewton.
     */
    public interface Function {
        float evaluate(float x);
    }
}

/*
 * Affine matrix mapping (x, y) to (a*x + c*y + tx, b*x + d*y + ty).
 */
package com.melnoro.edbean.edobject.EDGraph;

import java.util.Vector;

/**
 * Affine transformation matrix.
 */
public class egMatrix {
    public float m_a, m_c, m_tx;
    public float m_b, m_d, m_ty;

    public egMatrix() {
        setIdentity();
    }

    public void resetTranslation() {
        m_tx = 0.0f;
        m_ty = 0.0f;
    }

    public void setIdentity() {
        m_a = m_d = 1.0f;
        m_b = m_c = 0.0f;
        m_tx = m_ty = 0.0f;
    }

    public void copyFrom(egMatrix matrix) {
        m_a = matrix.m_a;
        m_b = matrix.m_b;
        m_c = matrix.m_c;
        m_d = matrix.m_d;
        m_tx = matrix.m_tx;
        m_ty = matrix.m_ty;
    }

    /**
     * Transforms in place a flat Vector of alternating x and y Float values. nCount counts points,
     * so 3 points cover entries 0 to 5.
     */
    public void transformPoints(Vector vector, int nCount) {
        float px, py;
        int i;
        int stop = nCount << 1;
        for (i = 0; i < stop; i += 2) {
            px = (float) vector.elementAt(i);
            py = (float) vector.elementAt(i + 1);
            vector.set(i, px * m_a + py * m_c + m_tx);
            vector.set(i + 1, px * m_b + py * m_d + m_ty);
        }
    }

    public egPoint transformPoint(egPoint pt) {
        float x = m_a * pt.m_x
                + m_c * pt.m_y
                + m_tx;
        float y = m_b * pt.m_x
                + m_d * pt.m_y
                + m_ty;
        return new egPoint(x, y);
    }

}

package com.bravilor.tttl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws a texture region in a unit square, clipped to a pie wedge from 12 o'clock out to the
 * current rotation.
 */
public class SweepMesh {

    /**
     * Clockwise outline of the unit square starting at top centre. Every other point is a corner
     * or an edge midpoint, and the last point repeats the first so that the index+2 lookups stay
     * in range.
     */
    public static final Vector2[] OUTLINE_POINTS = new Vector2[] {new Vector2(0.5f, 1f), new Vector2(1f, 1f), new Vector2(1f, 0.5f), new Vector2(1f, 0f), new Vector2(0.5f, 0f), new Vector2(0f, 0f), new Vector2(0f, 0.5f), new Vector2(0f, 1f), new Vector2(0.5f, 1f)};

	/** Vertices buffer**/
	private float[] vertices;
	/** Floats written to the vertices buffer, five a vertex **/
	private int floatCount = 0;

	/** Our image. **/
	private TextureRegion region;
	private float originX;
	private float originY;
	private float scaleX;
	private float scaleY;
	/** U-texture start coordinate **/
	private float regionU;
	/** V-texture start coordinate **/
	private float regionV;
	/** U-texture End coordinate **/
	private float regionU2;
	/** V-texture End coordinate **/
	private float regionV2;
	/** texture width coordinate range **/
	private float regionWidth;
	/** texture height coordinate range **/
	private float regionHeight;

	private float rotation;
	/** current angle of the sweep **/
	private float angle;
	private float startAngle;
	/** end point of the sweep (one unit away from the center of the unit square) **/
	private Vector2 endPoint;
	/** center point of the sweep (center pivot of unit square) **/
	private Vector2 centerPoint;
    /** flag for adding a clockwise wedge **/
    private boolean clockwise;

	public SweepMesh(TextureRegion region, float originX, float originY, float scaleX, float scaleY, boolean clockwise) {
		this.region = region;
		this.originX = originX;
		this.originY = originY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;

		this.regionU = region.getU();
		this.regionV = region.getV();
		this.regionU2 = region.getU2();
		this.regionV2 = region.getV2();

		this.regionWidth = this.regionU2 - this.regionU;
		this.regionHeight = this.regionV2 - this.regionV;

		this.rotation = 0f;
		int maxVertices = 16;
		// Each vertex takes five floats. A full sweep crosses four edge pairs at four vertices
		// each, which makes 16 vertices.
		this.vertices = new float[maxVertices * 5]; // x, y, c, u, v

        this.clockwise = clockwise;
        this.startAngle = 90f;
	}

	private void updateSweep() {
	    boolean found = false;
	    this.floatCount = 0;

	    if (this.clockwise) {
            // rotation is a fraction of a full turn. For example, 0.25 gives 360*0.25%360 = 90, so
            // the clockwise angle is 90-90 = 0, which points at 3 o'clock.
            angle = startAngle - 360f * rotation % 360f;
        } else {
            angle = 360f * rotation % 360f + startAngle;
        }
        // The end point sits one unit from the centre, past every edge of the square, so the sweep
        // segment always crosses the outline.
        endPoint = new Vector2(MathUtils.cosDeg(angle) + .5f, MathUtils.sinDeg(angle) + .5f);

        // walk the outline two edges at a time until the sweep line crosses one of them
        if (clockwise) {
            int index = 0;
            while (!found) {
                // Clockwise stops once index+2 would pass index 8, the last point, so no read goes
                // beyond the array.
                if (index + 2 >= OUTLINE_POINTS.length) return;
                Vector2 a = OUTLINE_POINTS[index];
                Vector2 b = OUTLINE_POINTS[index + 1];
                Vector2 c = OUTLINE_POINTS[index + 2];
                index += 2;
                found = intersectEdge(a, b, c, endPoint);
            }
        } else {
            // Counter-clockwise starts at the repeated top-centre point and walks back along the
            // outline toward index 0.
            int index = 8;
            while (!found && index > 0) {
                Vector2 a = OUTLINE_POINTS[index];
                Vector2 b = OUTLINE_POINTS[index - 1];
                Vector2 c = OUTLINE_POINTS[index - 2];
                index -= 2;
                found = intersectEdge(a, b, c, endPoint);
            }
        }
    }

	public void setRotation(float rotation) {
		this.rotation = rotation;
		updateSweep();
	}

	public void setClockwise(boolean clockwise) {
		this.clockwise = clockwise;
	}

    /**
     * Each call emits one quad of four vertices, centre, a, then two more points, which covers the
     * wedge from a up to the hit point or the whole a-b-c span.
     */
    private boolean intersectEdge(Vector2 a, Vector2 b, Vector2 c, Vector2 endPoint) {
        Vector2 intersectPoint = new Vector2();
        centerPoint = new Vector2(.5f, .5f);

        float color = Color.WHITE.toFloatBits();

        // adds a triangle using the edge of unit square
        addVertex(centerPoint, color);
        addVertex(a, color);

        // checks if intersection lies at edge a-b
        if (Intersector.intersectSegments(centerPoint, endPoint, a, b, intersectPoint)) {
            addVertex(intersectPoint, color);
            // The hit point is emitted twice, so the quad collapses into the triangle centre, a,
            // hit.
            addVertex(intersectPoint, color);
            return true;
        }

        // checks if intersection lies at edge b-c
        if (Intersector.intersectSegments(centerPoint, endPoint, b, c, intersectPoint)) {
            addVertex(b, color);
            addVertex(intersectPoint, color);
            return true;
        }

        addVertex(b, color);
        addVertex(c, color);
        return false;
    }

    /**
     * The same unit coordinates map both to screen position and to texture position, so the image
     * is clipped and not stretched. Texture v runs downward, so y is measured up from v2.
     */
    private void addVertex(Vector2 point, float color) {
	    float x = originX + scaleX * point.x;
	    float y = originY + scaleY * point.y;

	    float u = regionU + regionWidth * point.x;
	    float v = regionV2 - regionHeight * point.y;

	    pushVertex(x, y, color, u, v);
    }

    private void pushVertex(float x, float y, float color, float u, float v) {
        vertices[floatCount++] = x;
        vertices[floatCount++] = y;
        vertices[floatCount++] = color;
        vertices[floatCount++] = u;
        vertices[floatCount++] = v;
    }

	public void draw(Batch batch) {
	    // This Batch.draw overload takes the count of floats, not vertices.
	    batch.draw(region.getTexture(), vertices, 0, floatCount);
	}

	public float getRotation() {
		return this.rotation;
	}
}

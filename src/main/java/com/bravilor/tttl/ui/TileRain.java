/*
 * Background actor that sprays semi-transparent cross and circle tiles from the bottom corners in
 * arcs under gravity. Particles come from a ParticlePool and are spawned by a timer up to
 * maxParticles. A particle that falls below the screen is reset and reused, and is removed only
 * when more particles are active than allowed. The actor also carries DebugTapListener, whose
 * counters are the static fields here. Nothing spawns, moves or draws while MainGame reports
 * rendering as off.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Pool;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.Settings;

import java.util.ArrayList;
import java.util.List;

public class TileRain extends Actor {

    /**
     * Static, so the tap count is shared by every TileRain and survives re-creating the actor.
     */
    static int tapCount;
    static long lastTapTime;

    private float gravity = 100;
    private float speed = .07f;
    private float spawnTimer = 0;
    /**
     * Given in milliseconds: 5 means one spawn check passes for every 0.005 seconds of accumulated
     * frame time.
     */
    private float spawnIntervalMs = 5;
    private int activeCount = 0;
    /**
     * Cap on active particles. Lowering it lets the extra particles expire as they fall off the
     * screen, and 0 drains them all.
     */
    private int maxParticles = 30;

    private TextureRegion crossTexture;
    private TextureRegion circleTexture;

    private Pool<Particle> particlePool;
    private List<Particle> particles;
    private List<Particle> expiredParticles;

    public TileRain() {
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        boolean pastel = Settings.isPastelMode();

        crossTexture = UiStyles.getInstance().getRegion(pastel ? "tile_cross_pastel" : "tile_cross");
        circleTexture = UiStyles.getInstance().getRegion(pastel ? "tile_circle_pastel" : "tile_circle");

        particlePool = new ParticlePool(this);
        particles = new ArrayList<>();
        expiredParticles = new ArrayList<>();

        addListener(createTapListener());
    }

    private ActorGestureListener createTapListener() {
        // In ActorGestureListener's order: a tap square of 20, 0.4 s between counted taps, a 0.45
        // s long press and a 0.15 s maximum fling delay.
        return new DebugTapListener(this, 20, 0.4f, 0.45f, 0.15f);
    }

    private void removeExpired() {
        for (Particle expiredParticle : expiredParticles) {
            particles.remove(expiredParticle);
            // activeCount drops with each removal, so spawning can resume once the count is under
            // the cap.
            --activeCount;
        }

        expiredParticles.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // While rendering is off the rain freezes, with no spawning, movement or drawing.
        if (!MainGame.getInstance().isRendering()) {
            return;
        }

        // Tiles are drawn white at 10% alpha, and the batch keeps this tint after draw returns.
        batch.setColor(1, 1, 1, .1f);

        updateSpawn();

        for (Particle particle : particles) {
            particle.update();

            TextureRegion r = particle.useCircle ? circleTexture : crossTexture;
            batch.draw(r, particle.x, particle.y, particle.size / 2, particle.size / 2, particle.size, particle.size, 1, 1, particle.angle);
        }

        // Expired particles are only collected during the loop and removed afterwards, because
        // removing from particles while iterating over it would throw
        // ConcurrentModificationException.
        removeExpired();
    }

    private void updateSpawn() {
        spawnTimer += Gdx.graphics.getDeltaTime();

        // At most one particle spawns per frame, because the timer drops by one interval per
        // frame. At 60 fps each frame adds about 0.0167 s against a 0.005 s interval, so the
        // surplus builds up and a particle spawns every frame until the cap is reached.
        if (spawnTimer >= spawnIntervalMs / 1000f) {
            // At the cap the interval is still used up, so no spawns are saved for later.
            if (activeCount < maxParticles) {
                ++activeCount;
                particles.add(particlePool.obtain());
            }

            spawnTimer -= spawnIntervalMs / 1000f;
        }
    }

    public void stopSpawning() {
        // Existing particles are not removed at once; each one expires when it next falls below
        // the screen.
        maxParticles = 0;
    }

    public void resetWithMaxParticles(int maxParticles) {
        // Restores speed and interval to their field defaults, but leaves gravity and the spawn
        // timer as they are.
        this.maxParticles = maxParticles;
        this.speed = .07f;
        this.spawnIntervalMs = 5;
    }

    /**
     * A new speed applies only to particles reset after this call, because each particle copies
     * the speed in reset.
     */
    public void configure(int maxParticles, float spawnIntervalMs, float speed) {
        this.maxParticles = maxParticles;
        this.spawnIntervalMs = spawnIntervalMs;
        this.speed = speed;
    }

    class Particle {
        boolean useCircle;
        float x;
        float y;
        float size;
        float angle;
        float velocityX;
        float velocityY;
        float speed;

        final void reset() {
            boolean leftSide = MathUtils.randomBoolean();

            this.useCircle = MathUtils.randomBoolean();
            // Starts at a bottom corner, with x either 0 or the screen width; the horizontal
            // velocity below points inward from that side.
            this.x = leftSide ? 0 : Gdx.graphics.getWidth();
            this.y = 0;
            this.size = MathUtils.random(30f, 45f);
            this.angle = MathUtils.random(0f, 360f);
            this.speed = TileRain.this.speed;

            // Velocities scale with the screen. On a 1080x1920 screen the x-velocity is 10.8 to 27
            // and the y-velocity 28.8 to 124.8, each multiplied by speed on every frame.
            velocityX = Gdx.graphics.getWidth() * MathUtils.random(.01f, .025f);
            velocityX = leftSide ? velocityX : -velocityX;
            velocityY = Gdx.graphics.getHeight() * MathUtils.random(.015f, .065f);
        }

        private void update() {
            // Position moves by a fixed step per frame rather than per second, while gravity is
            // scaled by delta time.
            x += velocityX * speed;
            y += speed * velocityY;
            velocityY -= gravity * Gdx.graphics.getDeltaTime() * speed;

            // A particle counts as gone once it is wholly below the bottom edge. It is recycled in
            // place unless the active count is above the cap.
            if (y < -size) {
                if (activeCount > maxParticles) {
                    expiredParticles.add(this);
                } else {
                    reset();
                }
            }
        }
    }
}

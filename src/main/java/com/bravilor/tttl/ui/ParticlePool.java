/*
 * Pool that builds TileRain particles bound to the given rain instance, each one randomised by
 * reset before its first use.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.utils.Pool;

class ParticlePool extends Pool<TileRain.Particle> {
    final TileRain tileRain;

    ParticlePool(TileRain tileRain) {
        this.tileRain = tileRain;
    }

    @Override
    protected TileRain.Particle newObject() {
        TileRain.Particle particle = this.tileRain.new Particle();
        particle.reset();
        return particle;
    }
}

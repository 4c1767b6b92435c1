package com.peldalor.games.config;

public final class CarState {

    public CarState() {
        slots = new int[5];
    }
    
    public CarState(int[] slots, float rate, float speedLimit, float maxSpeed) {
        // Stores the caller's array itself, not a copy.
        this.slots = slots;
        this.rate = rate;
        this.speedLimit = speedLimit;
        this.maxSpeed = maxSpeed;
    }
    
    public final void copyFrom(CarState state) {
        // Copies into this state's own array, so both arrays need at least five entries.
        for (int i = 0; i < 5; i++) {
            slots[i] = state.slots[i];
        }
        rate = state.rate;
        speedLimit = state.speedLimit;
        maxSpeed = state.maxSpeed;
    }

    public int[] slots; // cc len xe
    public float rate; //muc tang toc
    public float speedLimit; //gioi han toc do
    public float maxSpeed; // toc do toi da
}

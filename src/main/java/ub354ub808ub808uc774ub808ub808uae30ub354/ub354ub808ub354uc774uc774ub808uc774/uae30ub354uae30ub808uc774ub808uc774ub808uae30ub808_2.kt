package ub354ub808ub808uc774ub808ub808uae30ub354.ub354ub808ub354uc774uc774ub808uc774

/** Marks the app's view models. */
interface uae30ub354uae30ub808uc774ub808uc774ub808uae30ub808_2

package com.gitonway.niftydialogeffects.widget.niftydialogeffects;

import com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects.BaseEffects;
import com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects.Shake;

/** The dialog entrance effects in use, each naming its animation class. */
public enum Effectstype {

	Shake(Shake.class);

	private final Class<? extends BaseEffects> effectsClazz;

	Effectstype(Class<? extends BaseEffects> effectsClazz) {
		this.effectsClazz = effectsClazz;
	}

	/** A fresh animation of this type. */
	public BaseEffects getAnimator() {
		try {
			// Builds a new instance on each call through the public no-argument constructor,
			// because one BaseEffects runs only once.
			return effectsClazz.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Can not create " + effectsClazz, e);
		}
	}
}

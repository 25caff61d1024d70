/*
 * Holds a kelvin temperature and a volume fraction that subclasses read to evaluate fluid
 * properties; h_T and v_T reuse h() and v() at another temperature.
 */
package com.norvaria.liangjun.hvacpalmlab.property.core;

public abstract class BrinePropertyInterface 
{
	public BrinePropertyInterface(final double T, final double volFrac)
	{
		mT_K = T;       
		mVolFrac = volFrac;
	}
	public abstract double h(); // Enthalpy
	public abstract double v(); // Specific volume
	public abstract double s(); // Entropy
	public abstract double cp(); // Specific heat capacity at constant pressure
	public abstract double mu(); // Viscosity
	public abstract double lambda(); // Thermal conductivity 
	public abstract double TFrez(); // Freezing temperature
	/**
	 * Swaps T into mT_K, calls the subclass h(), then restores the stored temperature, so the
	 * object's state is unchanged afterwards.
	 */
	public double h_T(final double T) {double TMem = mT_K; mT_K = T; final double h_ = h(); mT_K = TMem; return h_;}
	public double v_T(final double T) {double TMem = mT_K; mT_K = T; final double v_ = v(); mT_K = TMem; return v_;}
	protected double K_to_C(final double T_K) {return T_K - 273.15;}
	protected double mT_K;
	protected double mVolFrac;
}

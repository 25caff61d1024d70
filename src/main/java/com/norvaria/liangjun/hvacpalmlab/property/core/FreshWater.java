/*
 * Evaluates pure water properties as polynomials in tau = T/323; the volume fraction passed to the
 * constructor is stored but none of these methods read it.
 */
package com.norvaria.liangjun.hvacpalmlab.property.core;

public class FreshWater extends BrinePropertyInterface 
{
	public FreshWater(final double T_K, final double volFrac){
		super(T_K, volFrac);
	}
	@Override
	public double h()
	{
		// Enthalpy
		final double tau = mT_K / mTscale;
		// Horner form of the integral of cp: c_k·tau^k integrates over kelvin to
		// c_k·T·tau^k/(k+1), and the leading constant sets the enthalpy zero point.
		return -3.47144561419326E+06 + 
				mT_K*(cpCoef_[0] 
						+ tau*(cpCoef_[1]/2.0
								+ tau*(cpCoef_[2]/3.0
										+ tau*(cpCoef_[3]/4.0
												+ tau*cpCoef_[4]/5.0))));
	}
	@Override
	public double v()
	{
		// Specific volume
		final double tau = mT_K / mTscale;
		// Density is quadratic in tau and v is its reciprocal.
		return 1.0 / (rhoCoef_[0] 
				+ tau*(rhoCoef_[1] 
						+ rhoCoef_[2]*tau));
	}
	@Override
	public double s()
	{
		// Entropy
		final double tau = mT_K / mTscale;
		// Integral of cp/T: c0 gives c0·ln T and each c_k·tau^k gives c_k·tau^k/k, shifted by a
		// fixed constant.
		return -152588.591696337
				+ (cpCoef_[0]*java.lang.Math.log(mT_K) 
						+ tau*(cpCoef_[1] 
								+ tau*(cpCoef_[2]/2.0
										+ tau*(cpCoef_[3]/3.0
												+ tau*cpCoef_[4]/4.0))));
	}
	@Override
	public double cp()
	{
		// Specific heat capacity
		final double tau = mT_K / mTscale;
		// At 323 K (tau = 1) the coefficients simply sum, to about 4181.38.
		return cpCoef_[0] 
				+ tau*(cpCoef_[1]
						+ tau*(cpCoef_[2]
								+ tau*(cpCoef_[3]
										+ cpCoef_[4]*tau)));
	}
	@Override
	public double mu()
	{
		// Viscosity
		final double tau = mT_K / mTscale;
		return muCoef_[0] 
				+ tau*(muCoef_[1]
						+ tau*(muCoef_[2]
								+ tau*(muCoef_[3]
										+ muCoef_[4]*tau)));
	}
	@Override
	public double lambda()
	{
		// Thermal conductivity
		final double tau = mT_K / mTscale;
		return lambdaCoef_[0]  
				+ tau*(lambdaCoef_[1] 
						+ lambdaCoef_[2]*tau);
	}
	@Override
	public double TFrez()
	{
		// Constant, so it ignores both temperature and fraction.
		return 273.372221;
	}
	private static final double mTscale = 323.0;
	private static final double[] lambdaCoef_ = { // Thermal conductivity
		-0.746920458026194,
		2.39503559966218,
		-1.0050261879321};

	private static final double[] cpCoef_ = { // Specific heat capacity
		38732.3050353126,
		-132367.893205015,
		190272.03683409,
		-121748.937384021,
		29293.8707844727};

	private static final double[] muCoef_ = { // Viscosity
		0.430503134478134,
		-1.60434286402895,
		2.2539581459637,
		-1.41189396293403,
		0.332324914434085};

	private static final double[] rhoCoef_ = { // Density
		761.085093237839,
		593.042869273168,
		-365.972309542512};
}

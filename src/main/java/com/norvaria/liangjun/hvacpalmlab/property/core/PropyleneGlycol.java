/*
 * Evaluates propylene glycol mixture properties with the same correlation forms as the ethylene
 * glycol class but its own coefficients and a scaling temperature of 315.65 K, so tau = 1 there.
 * h() and s() integrate the cp polynomial and subtract its value at 273.15 K, making both zero at
 * that temperature for any fraction. v() inverts a quadratic density, mu() exponentiates a powered
 * polynomial, and TFrez() uses the volume fraction alone.
 */
package com.norvaria.liangjun.hvacpalmlab.property.core;

public class PropyleneGlycol extends BrinePropertyInterface 
{
	public PropyleneGlycol(final double T_K, final double volFrac){
		super(T_K, volFrac);
	}
	@Override
	public double h(){
		final double tau = mT_K / Tscale_;
		// Integrates each cp term over tau and scales by Tscale_ to get an integral over kelvin,
		// matching cp() term by term.
		final double H_FW_ = Tscale_ * 
				(cpCoef_[0]*tau +
						cpCoef_[1]*tau*tau/2.0 + 
						cpCoef_[2]*mVolFrac*tau + 
						cpCoef_[3]*tau*tau*tau/3.0 + 
						cpCoef_[4]*tau*tau*mVolFrac/2.0 +
						cpCoef_[5]*mVolFrac*mVolFrac*tau +
						cpCoef_[6]*tau*tau*tau*tau/4.0 +
						cpCoef_[7]*tau*tau*tau/3.0*mVolFrac +
						cpCoef_[8]*tau*tau/2.0*mVolFrac*mVolFrac + 
						cpCoef_[9]*mVolFrac*mVolFrac*mVolFrac*tau);
		// Reference point at 273.15 K
		final double tauRef = 273.15 / Tscale_;
		final double H_FW_Tfw = Tscale_ *
				(cpCoef_[0]*tauRef + 
						cpCoef_[1]*tauRef*tauRef/2.0 +
						cpCoef_[2]*mVolFrac*tauRef + 
						cpCoef_[3]*tauRef*tauRef*tauRef/3.0 +
						cpCoef_[4]*tauRef*tauRef/2.0*mVolFrac + 
						cpCoef_[5]*mVolFrac*mVolFrac*tauRef + 
						cpCoef_[6]*tauRef*tauRef*tauRef*tauRef/4.0 + 
						cpCoef_[7]*tauRef*tauRef*tauRef/3.0*mVolFrac + 
						cpCoef_[8]*tauRef*tauRef/2.0*mVolFrac*mVolFrac + 
						cpCoef_[9]*mVolFrac*mVolFrac*mVolFrac*tauRef);
		// Zero at mT_K = 273.15 K because both sums are then equal.
		return H_FW_ - H_FW_Tfw;
	}
	@Override
	public double v(){
		final double tau = mT_K / Tscale_;
		// At 315.65 K (tau = 1) and volFrac 0: 940.96 + 236.41 - 187.98 ≈ 989.40, so v() returns
		// about 1/989.40.
		final double rho =  rhoCoef_[0] + 
				rhoCoef_[1]*tau + 
				rhoCoef_[2]*mVolFrac + 
				rhoCoef_[3]*tau*tau + 
				rhoCoef_[4]*tau*mVolFrac + 
				rhoCoef_[5]*mVolFrac*mVolFrac;
		return 1.0/rho;
	}
	@Override
	public double s(){
		// Entropy
		final double tau = mT_K / Tscale_;
		// Reference point at 273.15 K
		final double tauRef = 273.15 / Tscale_;
		// Integral of cp/T: tau-free terms become c·ln T in kelvin and c·tau^k terms become
		// c·tau^k/k, so s() is zero at 273.15 K.
		final double S_FW_Tfw = cpCoef_[0]*java.lang.Math.log(273.15) + // This value does not affect the result of dS
				cpCoef_[1]*tauRef +
				cpCoef_[2]*mVolFrac*java.lang.Math.log(273.15) + // This value does not affect the result of dS
				cpCoef_[3]*tauRef*tauRef/2.0 +
				cpCoef_[4]*tauRef*mVolFrac + 
				cpCoef_[5]*mVolFrac*mVolFrac*java.lang.Math.log(273.15) + // This value does not affect the result of dS
				cpCoef_[6]*tauRef*tauRef*tauRef/3.0 +
				cpCoef_[7]*tauRef*tauRef/2.0*mVolFrac +
				cpCoef_[8]*tauRef*mVolFrac*mVolFrac + 
				cpCoef_[9]*mVolFrac*mVolFrac*mVolFrac*java.lang.Math.log(273.15); // This value does not affect the result of dS
		final double S_FW_ = cpCoef_[0]*java.lang.Math.log(mT_K) +
				cpCoef_[1]*tau + 
				cpCoef_[2]*mVolFrac*java.lang.Math.log(mT_K) + 
				cpCoef_[3]*tau*tau/2.0 + 
				cpCoef_[4]*tau*mVolFrac +
				cpCoef_[5]*mVolFrac*mVolFrac*java.lang.Math.log(mT_K) + 
				cpCoef_[6]*tau*tau*tau/3.0 +
				cpCoef_[7]*tau*tau/2.0*mVolFrac + 
				cpCoef_[8]*tau*mVolFrac*mVolFrac + 
				cpCoef_[9]*mVolFrac*mVolFrac*mVolFrac*java.lang.Math.log(mT_K);
		return S_FW_ - S_FW_Tfw;
	}
	@Override
	public double cp()
	{
		final double tau = mT_K / Tscale_;
		// At tau = 1 and volFrac 0 the surviving terms 0, 1, 3 and 6 give about 4182.91.
		return cpCoef_[0]+
				cpCoef_[1]*tau + 
				cpCoef_[2]*mVolFrac + 
				cpCoef_[3]*tau*tau + 
				cpCoef_[4]*tau*mVolFrac + 
				cpCoef_[5]*mVolFrac*mVolFrac + 
				cpCoef_[6]*tau*tau*tau +
				cpCoef_[7]*tau*tau*mVolFrac +
				cpCoef_[8]*tau*mVolFrac*mVolFrac + 
				cpCoef_[9]*mVolFrac*mVolFrac*mVolFrac;
	}
	@Override
	public double mu(){
		final double tau = mT_K / Tscale_;
		// A negative polynomial makes Math.pow return NaN with this non-integer exponent, and exp
		// carries the NaN to the result.
		return (-0.8 + java.lang.Math.exp(
				java.lang.Math.pow(muCoef_[0]+ 
						muCoef_[1]*tau + 
						muCoef_[2]*mVolFrac + 
						muCoef_[3]*tau*tau + 
						muCoef_[4]*tau*mVolFrac + 
						muCoef_[5]*mVolFrac*mVolFrac +
						muCoef_[6]*tau*tau*tau +
						muCoef_[7]*tau*tau*mVolFrac +
						muCoef_[8]*tau*mVolFrac*mVolFrac +
						muCoef_[9]*mVolFrac*mVolFrac*mVolFrac,
						3.003003003003003)))
				* 0.001;
	}
	@Override
	public double lambda(){
		final double tau = mT_K / Tscale_;
		return lambdaCoef_[0] +
				lambdaCoef_[1]*tau + 
				lambdaCoef_[2]*mVolFrac + 
				lambdaCoef_[3]*tau*tau + 
				lambdaCoef_[4]*tau*mVolFrac +
				lambdaCoef_[5]*mVolFrac*mVolFrac + 
				lambdaCoef_[6]*tau*tau*tau + 
				lambdaCoef_[7]*tau*tau*mVolFrac + 
				lambdaCoef_[8]*tau*mVolFrac*mVolFrac + 
				lambdaCoef_[9]*mVolFrac*mVolFrac*mVolFrac;
	}
	@Override
	public double TFrez()
	{
		// Horner cubic in volFrac alone; 0 gives 273.19704 K and 0.3 gives about 260.07 K.
		return freezCoef_[0] + 
				mVolFrac*(freezCoef_[1]  
						+ mVolFrac*(freezCoef_[2]
								+ mVolFrac*freezCoef_[3]) );
	}
	private static final double Tscale_ = 315.65;
	private static final double f_rho_PG2FW_ = 1.0378577654;
	private static final double lambdaCoef_[]={
		-0.413644704581006,
		1.5918810089292,
		0.678248750486351,
		-0.455153444867159,
		-2.06647499672398,
		-0.017057732105491,
		-0.090691548123791,
		0.723275472231283,
		0.221808730235217,
		0.021063009588685};

	/**
	 * Same term order as in cp(): constant, tau, volFrac, tau², tau·volFrac, volFrac², tau³,
	 * tau²·volFrac, tau·volFrac², volFrac³; muCoef_ and lambdaCoef_ use it too.
	 */
	private static final double cpCoef_[] = {
		4341.26968439933,
		-581.570463910843,
		-3273.71123315201,
		487.855236620828,
		3064.22157684176,
		-559.115578303636,
		-64.6504776297194,
		-407.790334171694, 
		-385.197328089914,
		-167.592689994127};

	private static final double muCoef_[] = {
		5.06638388877437, 
		-7.17848815036474,
		1.91920913723481,
		3.00006765276272,
		-0.538898451196396,
		-1.35600516776465,
		-0.191732533011169,
		-0.403925031307971,
		0.893508064294368, 
		0.198237558039331};

	/**
	 * Six terms (constant, tau, volFrac, tau², tau·volFrac, volFrac²) giving a quadratic density.
	 */
	private static final double rhoCoef_[] = {
		940.960719078162,
		236.409744163368,
		242.452160157186,
		-187.975744436412,
		-134.786328303099,
		-60.1298593391605};

	private static final double freezCoef_[]= {
		273.19704,
		-35.822868,
		29.006418,
		-184.85769};
}

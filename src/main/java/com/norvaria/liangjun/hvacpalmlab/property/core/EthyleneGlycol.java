/*
 * Evaluates ethylene glycol mixture properties from correlations in scaled temperature tau =
 * T/318.15 and the volume fraction, both read from the base class fields. cp() is the core
 * polynomial; h() and s() integrate its terms over temperature and subtract the same integral at
 * 273.15 K, so both are zero there for any fraction. v() inverts a density polynomial, mu()
 * exponentiates a powered polynomial, and TFrez() depends on the fraction only.
 */
package com.norvaria.liangjun.hvacpalmlab.property.core;

public class EthyleneGlycol extends BrinePropertyInterface 
{
	public EthyleneGlycol(final double T_K, final double volFrac)
	{
		super(T_K, volFrac);
	}
	@Override
	public double h(){
		final double tau = mT_K / Tscale_;
		// Each cp term c·tau^k is integrated to c·tau^(k+1)/(k+1); multiplying by Tscale_ turns
		// the integral over tau into one over kelvin.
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
		// At mT_K = 273.15 the two sums are equal and h returns 0.
		return H_FW_ - H_FW_Tfw;
	}
	@Override
	public double v(){
		final double tau = mT_K / Tscale_;
		// At 318.15 K (tau = 1) and volFrac 0 this gives 868.83 + 368.61 - 248.75 ≈ 988.69, so v()
		// returns about 1/988.69.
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
		// Integrates cp/T: terms with no tau give c·ln T in kelvin, and c·tau^k terms give
		// c·tau^k/k, which is why this sum mixes logarithms with tau powers.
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
		// Cubic in tau and volFrac; at tau = 1 and volFrac 0 only coefficients 0, 1, 3 and 6
		// remain, giving about 4177.28.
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
		// Math.pow with this non-integer exponent returns NaN if the polynomial goes negative, and
		// that NaN passes through exp to the result.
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
	public double TFrez(){
		// Cubic in volFrac in Horner form, independent of temperature; volFrac 0 gives 273.26871 K
		// and volFrac 0.3 gives about 257.44 K.
		return freezCoef_[0] + 
				mVolFrac*(freezCoef_[1]  
						+ mVolFrac*(freezCoef_[2]
								+ mVolFrac*freezCoef_[3]) );
	}
	private static final double Tscale_ = 318.15;
	private static final double f_rho_EG2FW_ = 1.114995842558;
	private static final double lambdaCoef_[]= { // Thermal conductivity
		-0.397248713189288,
		1.57678439297601,
		0.696527680007279,
		-0.453041154508245,
		-2.06931131523572,
		0.0294790429793774,
		-0.0918470855378548,
		0.738101132587311,
		0.230299895371885,
		-0.0106254034042677 };

	/**
	 * Coefficients follow the term order used in cp(), mu() and lambda(): constant, tau, volFrac,
	 * tau², tau·volFrac, volFrac², tau³, tau²·volFrac, tau·volFrac², volFrac³.
	 */
	private static final double cpCoef_[]={ // Specific heat capacity [J/kg/K]
		4324.45748705699,
		-615.091730927574,
		-4235.90557351562,
		562.176915628245,
		3123.33821984542,
		528.359825344692,
		-94.2626153439692,
		-385.151124878974, 
		-636.680566937135, 
		-217.630845730389 };

	private static final double muCoef_[]={ // Dynamic viscosity
		5.7715876534723,
		-10.1497286541018,
		0.678949643384062,
		6.63699198331781, 
		0.712683202887566,
		-0.47108893032838,
		-1.5744968936607,
		-0.610737334724884, 
		0.123180656691159,
		0.158070227783068};

	/**
	 * Six terms only (constant, tau, volFrac, tau², tau·volFrac, volFrac²), so density is
	 * quadratic.
	 */
	private static final double rhoCoef_[]={ // Density [kg/m^3]
		868.826059684628,
		368.614116888998,
		261.458523819629, 
		-248.745746665412,
		-98.7511484160952,
		-36.6364536843386};

	/**
	 * Ordered from constant to cubic term for the Horner evaluation in TFrez().
	 */
	private static final double freezCoef_[]= {
		273.26871,
		-35.519647,
		-27.682755,
		-99.459561};
}

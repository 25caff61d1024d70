/*
 * Evaluates seawater properties with the fraction field fixed at 0.04 by the constructor. Most
 * correlations work in Celsius via K_to_C, taking a fraction-free part in temperature and adding
 * or subtracting a correction scaled by the fraction; lambda() instead works directly in kelvin
 * through a base-10 logarithm.
 */
package com.norvaria.liangjun.hvacpalmlab.property.core;

public class SeaWater extends BrinePropertyInterface {
	public SeaWater(final double T_K, final double volFrac){
		super(T_K, 0.04); // Salt concentration is fixed at 0.04
	}
	@Override
	public double h(){
		final double T = K_to_C(mT_K);
		// h0 uses hCoef_[10..13] for the fraction-free part and h1 collects the fraction terms
		// from hCoef_[0..9]; at 0 °C and 0.04 this gives h0 = 141.355, h1 ≈ -292.65 and h ≈
		// 434.01.
		final double h0 = hCoef_[10] +
				hCoef_[11]*T +
				hCoef_[12]*T*T +
				hCoef_[13]*T*T*T;
		final double h1 = mVolFrac *
				(hCoef_[0] +
						hCoef_[1]*mVolFrac +
						hCoef_[2]*mVolFrac*mVolFrac +
						hCoef_[3]*mVolFrac*mVolFrac*mVolFrac +
						hCoef_[4]*T + 
						hCoef_[5]*T*T + 
						hCoef_[6]*T*T*T +
						hCoef_[7]*mVolFrac*T +
						hCoef_[8]*mVolFrac*mVolFrac*T +
						hCoef_[9]*mVolFrac*T*T);
		return h0 - h1;
	}
	@Override
	public double v(){
		final double T = K_to_C(mT_K);
		// At 0 °C only rhoCoef_[0] and rhoCoef_[5] survive: 999.923 + 802.002·0.04 ≈ 1032.00.
		final double rho = rhoCoef_[0] +
				rhoCoef_[1]*T +
				rhoCoef_[2]*T*T +
				rhoCoef_[3]*T*T*T +
				rhoCoef_[4]*T*T*T*T +
				rhoCoef_[5]*mVolFrac + 
				rhoCoef_[6]*mVolFrac*T + 
				rhoCoef_[7]*mVolFrac*T*T +
				rhoCoef_[8]*mVolFrac*T*T*T +
				rhoCoef_[9]*mVolFrac*mVolFrac*T*T;
		return 1.0/rho;
	}
	@Override
	public double s(){
		final double T = K_to_C(mT_K);
		// Same split as h(): sCoef_[0..4] give the fraction-free quartic and sCoef_[5..14] the
		// fraction correction subtracted from it.
		final double s0 = sCoef_[0] +
				sCoef_[1]*T +
				sCoef_[2]*T*T +
				sCoef_[3]*T*T*T +
				sCoef_[4]*T*T*T*T;
		final double s1 = mVolFrac *
				(sCoef_[5] +
						sCoef_[6]*mVolFrac +
						sCoef_[7]*mVolFrac*mVolFrac +
						sCoef_[8]*mVolFrac*mVolFrac*mVolFrac +
						sCoef_[9]*T +
						sCoef_[10]*T*T +
						sCoef_[11]*T*T*T +
						sCoef_[12]*mVolFrac*T +
						sCoef_[13]*mVolFrac*mVolFrac*T +
						sCoef_[14]*mVolFrac*T*T);
		return s0 - s1;
	}
	@Override
	public double cp(){
		// The Celsius value is multiplied by 1.00024 before entering the cubic, whose coefficients
		// each depend quadratically on the fraction.
		final double T = K_to_C(mT_K)*1.00024;
		final double cp_100bar = cpCoef_[0] +
				cpCoef_[1]*mVolFrac +
				cpCoef_[2]*mVolFrac*mVolFrac +
				(cpCoef_[3] +
						cpCoef_[4]*mVolFrac +
						cpCoef_[5]*mVolFrac*mVolFrac)*T +
				(cpCoef_[6] +
						cpCoef_[7]*mVolFrac +
						cpCoef_[8]*mVolFrac*mVolFrac)*T*T +
				(cpCoef_[9] +
						cpCoef_[10]*mVolFrac +
						cpCoef_[11]*mVolFrac*mVolFrac)*T*T*T;
		return cp_100bar;
	}
	@Override
	public double mu(){
		final double T = K_to_C(mT_K);
		// mu0 is the fraction-free viscosity 1/(c2 + c0·(c1 + T)²) + c3; at 0 °C it is about
		// 0.0017914, and the factor 1 + C1·S + C2·S² ≈ 1.0744 at 0.04 gives about 0.0019247.
		final double mu_mu0 = muCoef_[2] + 
				muCoef_[0]*(muCoef_[1] + T)*(muCoef_[1] + T);
		final double mu0 = 1.0/mu_mu0 + muCoef_[3];
		final double C1 = muCoef_[4] +
				muCoef_[5]*T +
				muCoef_[6]*T*T;
		final double C2 = muCoef_[7] +
				muCoef_[8]*T +
				muCoef_[9]*T*T;
		return mu0*(1.0 + C1*mVolFrac + C2*mVolFrac*mVolFrac);
	}
	@Override
	public double lambda(){
		// The cube-root base turns negative above lambdaCoef_[6] + lambdaCoef_[7]·mVolFrac (648.5
		// K at 0.04), and Math.pow then yields NaN for lambda.
		final double Beta = java.lang.Math.log10(lambdaCoef_[0] + lambdaCoef_[1]*mVolFrac) +
				(lambdaCoef_[2]*
						(lambdaCoef_[3] - (lambdaCoef_[4] + lambdaCoef_[5]*mVolFrac)/mT_K) *
						java.lang.Math.pow(1.0 - mT_K/(lambdaCoef_[6] + lambdaCoef_[7]*mVolFrac), 1.0/3.0))
				- 3.0;
		return java.lang.Math.pow(10.0, Beta);
	}

	@Override
	public double TFrez(){
		// Constant regardless of temperature and fraction.
		return 272.038888888888;
	}
	private static final double hCoef_[]={ // Enthalpy
		-23482.5,
		315183,
		2.80269e6,
		-14460600,
		7826.07,
		-44.1733,
		0.21394,
		-19910.8,
		27784.6,
		97.2801,
		141.355,
		4202.07,
		-0.535,
		0.004};

	private static final double sCoef_[]= { // Entropy
		0.1543226508,
		15.382700241,
		-0.029963211781,
		8.1929151062e-05,
		-1.3699640311e-07,
		-423.07343871,
		14630.334922,
		-98796.297642,
		309462.24962,
		25.623880831,
		-0.14432346624, 
		0.00058790568541,
		-61.10676427,
		80.408001971,
		0.30354282687};

	private static final double rhoCoef_[]={ // Density
		999.92293295,
		2.0341179217e-02, 
		-6.1624591598e-03,
		2.2614664708e-05,
		-4.6570659168e-08,
		802.00240891,
		-2.0005183488,
		1.6771024982e-02,
		-3.0600536746e-05,
		-1.6132224742e-05};

	private static final double cpCoef_[]={ // Specific heat capacity
		4206.8,
		-6588.60179950633,
		12172.8174127284,
		-1.1262,
		53.9234811688829,
		-225.060415689922,
		1.2026e-2,
		-0.53314356238554,
		1.8728783040775,
		6.8777e-7,
		1.5098733975635e-3, 
		-4.38530502300342e-3};

	private static final double lambdaCoef_[]={ // Thermal conductivity
		240, 
		0.2,
		0.434,
		2.3,
		343.5,
		37.0,
		647.3,
		30.0};

	private static final double muCoef_[]={ // Dynamic viscosity
		0.15700386464,
		64.99262005,
		-9.1296496657e+01,
		4.2844324477e-05,
		1.5409136040, 
		1.9981117208e-02,
		-9.5203865864e-05,
		7.9739318223,
		-7.5614568881e-02,
		4.7237011074e-04};
}

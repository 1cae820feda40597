package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class Equations extends GameMode {
	//In this mode, there will be arithmetic equations printed on the middle of the screen that you have to check.
	//e.g. 35 + 24 = 59 or 150/25 = 6.
	ArrayList<Integer> primes = new ArrayList<>();

	private int equationGameMaxPrime = 500;

	private int[] colorAssociation = new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240)};

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		
		//Sieve of Eratosthenes to generate the first possible primes
		boolean[] sieved = new boolean[equationGameMaxPrime];
		for(int j=0;j<equationGameMaxPrime;j++) {
			sieved[j] = false;
		}
		int maxCheckN = (int) Math.floor(Math.sqrt(equationGameMaxPrime));
		// The outer bound is exclusive, so with 500 the sieve strikes multiples of 2 to 21 only;
		// that still marks every composite below 500 because each has a factor of at most 21.
		for(int j=2;j<maxCheckN;j++) {
			for(int prod=j*2;prod<equationGameMaxPrime;prod=prod+j) {
				sieved[prod] = true;
			}
		}
		// Starts at 2 so 0 and 1, never struck by the sieve, are not taken as primes.
		for(int j=2;j<equationGameMaxPrime;j++) {
			if(!sieved[j]) {
				primes.add(j);
				Tools.log(j+" is prime");
			}
		}
	}
	
	@Override
	public void timerFinished() {
		Tools.log("Current state: "+gameState);
		switch(gameState) {
		case 0: // init
			// The first equation is forced wrong so the round never opens with a correct one.
			setGameEquation(true); //First equation is always incorrect
			if(isLiveGame()) {
				timer(1500, true);
			} else {
				timer(4000, true);
			}
			setState(1);
			break;
		// States 1 and 11 both start a new equation; 11 marks the shown one as correct.
		case 11:
		case 1:
			if(setGameEquation(false)) {
				setState(11); //Correct equation
			} else {
				setState(1); //Incorrect equation
			}
			if(isLiveGame()) {
				timer(1500, true);
			} else {
				timer(4000, true);
			}
			break;
		
		case 10:
			setState(0);
			timer(((int) (2000.f * getSpeedFactor())));
			break;
		default:
			// Short delay before the idle state 10, which then returns to 0 after a longer wait.
			setState(10); // this will only be reached by selecting a wrong button - 
			//we will go to state 10 and behave as an idle state.
			timer(((int) (100.f * getSpeedFactor()))); 

			break;
		}
	}
	
	public void draw(Canvas canvas, int w, int h, boolean forceRedrawAll) {
		if(forceRedrawAll) {
			currentTaskUpper = res.getText(R.string.desc_game_equation) + "";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextSize = 35.f;
		}
		
		super.draw(canvas, w, h, forceRedrawAll);

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		renderScore(gameState, canvas);
		// Nothing is shown in the middle during the idle and ready states.
		if(gameState!=10 && gameState!=0) { //we don't have to draw in ready mode and not visible bright modes
			renderMiddleText(canvas);
		}
		renderProgressBar(canvas);
		renderPlayerText(canvas);
	}
	
	private void setEquationString(int a, int b, int c, int eqType) {
		switch(eqType) {
			case 0: middleTextString = a + " + " + b + " = " + c; break;
			case 1: middleTextString = c + " - " + b + " = " + a; break;
			case 2: middleTextString = a + " * " + b + " = " + c; break;
			case 3: middleTextString = c + " / " + b + " = " + a; break;
		}
	}

	private boolean setGameEquation(boolean initialise) {
		int a, b, an;
		int eqProb; 
		int eqType; //addition, subtraction, multiplication, division
		boolean eqCorrect; // equation correct or not
		
		middleTextColor = colorAssociation[r.nextInt(colorAssociation.length)];

		//difficulty settings
		int plusMinusProb = 20;
		int timesDivProb = 15;
		int primeProb = 10;
		int inEquProb = 15;
		int maxPlusNumber = 30;
		int maxDivNumber = 20;
		int maxPrime = 100;
		int maxTop = 15;
		int maxBottom = 10;
		int diff = getDifficulty();
		if(isLiveGame()) {
			diff = 0; //live games always easy (:
		}

		switch(diff) {
		case 0: 	plusMinusProb = 60;
					timesDivProb = 35;
					inEquProb = 5;
					primeProb = 0;
					maxPlusNumber = 20;
					maxDivNumber = 10;
					maxTop = 11;
					maxBottom = 6;
		break;
		case 1:	break;
		case 2:		plusMinusProb = 30;
					timesDivProb = 20;
					inEquProb = 20;
					primeProb = 10;
					maxPlusNumber = 80;
					maxDivNumber = 40;
					maxTop = 20;
					maxBottom = 15;
					maxPrime = 200;
		break;
		case 3:		plusMinusProb = 30;
					timesDivProb = 20;
					inEquProb = 20;
					primeProb = 10;
					maxPlusNumber = 300;
					maxDivNumber = 100;
					maxTop = 30;
					maxBottom = 25;
					maxPrime = 500;
		break;
		};

		//Randomising what the equation will be
		eqType = 0;
		// eqProb runs from 0 to the sum minus one; the <= checks give the first band one extra
		// value, e.g. 61 of 100 draws are plus or minus at difficulty 0.
		eqProb = r.nextInt(plusMinusProb+timesDivProb+primeProb+inEquProb);
		if(eqProb<=plusMinusProb) {
			eqType = r.nextInt(2); //plus or minus equation
		} else if (eqProb <=plusMinusProb+timesDivProb) {
			eqType = 2+r.nextInt(2); //times or divide equation
		} else if (eqProb <=plusMinusProb+timesDivProb+primeProb) {
			eqType = 4;
		} else if (eqProb <=plusMinusProb+timesDivProb+primeProb+inEquProb) {
			eqType = 5;
		}

		eqCorrect = false; //set false from the start
		// The draw happens before the initialising override so the number of random calls is the
		// same either way.
		if(r.nextInt(3)==1) {eqCorrect = true;}; //1/3 chances if it's correct
		if(initialise) {eqCorrect = false;}; //if we're initialising always keep the first result false
		
		if(eqType==0 || eqType==1) { //plus and minus equations
			a = r.nextInt(maxPlusNumber);
			b = r.nextInt(maxPlusNumber);
			int prod = a+b;
			// Redraws until the sum is at most maxPlusNumber, so a subtraction shown as c - b = a
			// never goes negative.
			while(prod>maxPlusNumber) { //so that we're using only a relatively nicely distributed part of a parabola:
			a = r.nextInt(maxPlusNumber);
			b = r.nextInt(maxPlusNumber);
			prod = a+b;
			}
			if(eqCorrect) {
				setEquationString(a, b, prod, eqType);
			} else { //if the equation should be incorrect
				if(r.nextInt(2)==0) { //close to each other
					int randSup = r.nextInt(5)+1;
					if(r.nextInt(3)==0) {
						randSup = 10; //so that adding/subtracting 10 is a very common thing
					};
					if(r.nextInt(2)==0) {
						randSup = randSup * -1; //sometimes we want the result to be lower
					};
					// Near misses differ by 1 to 5 or by 10, up or down, so the shown answer may
					// be negative, e.g. 3 + 0 shown as -7.
					an = prod + randSup;
					setEquationString(a, b, an, eqType);
				} else { //otherwise well away from the outcome
					an = r.nextInt(maxPlusNumber);
					// Rerolls so a far-off wrong answer never equals the real one; maxPlusNumber
					// is at least 20 so another value always exists.
					while(an==prod) {
						an = r.nextInt(maxPlusNumber);
					}
					setEquationString(a, b, an, eqType);
				}
			}

		} else if (eqType==2 || eqType == 3) { //times and divide equations
			// Both factors are at least 2, so the product is at least 4 and a division never has
			// divisor 0 or 1.
			a = r.nextInt(maxDivNumber)+2;
			b = r.nextInt(maxDivNumber)+2;
			int prod = a*b;
			// At difficulty 0 maxDivNumber is 10, so only 2*2 to 2*5 or 3*3 can pass this loop.
			while(prod>maxDivNumber) {
			a = r.nextInt(maxDivNumber)+2;
			b = r.nextInt(maxDivNumber)+2;
			prod = a*b;
			}
			if(eqCorrect) {
				setEquationString(a, b, prod, eqType);
			} else { //if the equation should be incorrect
				if(r.nextInt(2)==0) {
					int randSup = r.nextInt(5)+1;
					if(r.nextInt(2)==0) {
						randSup = randSup * -1;
					};
					an = prod + randSup;
					setEquationString(a, b, an, eqType);
				} else {
					an = r.nextInt(maxDivNumber);
					while(an==prod) {
						an = r.nextInt(maxDivNumber);
					}
					setEquationString(a, b, an, eqType);
				}
			}
			
		} else if (eqType == 4) { //primes
			// The sieve covers the largest maxPrime, 500 at difficulty 3.
			int trial = r.nextInt(maxPrime);
			while(isPrime(trial)!=eqCorrect //this just means is it the type we're looking for
					|| getDifficulty()==3 && trial%2==0) { //difficulty test
				trial = r.nextInt(maxPrime);
			}
			middleTextString = trial + " " + res.getText(R.string.game_equation_prime);
		} else if (eqType == 5) { //bigger or less than
			// Target ratio between 0.3 and maxTop-0.7; a fraction is accepted only within
			// maxMargin (1 to 2) of it.
			float randomNumber = ((r.nextFloat()*((float)(maxTop-1)))+0.3f);
			float maxMargin = 1.f+r.nextFloat();
			maxTop = maxTop * 2;
			int top1 = r.nextInt(maxTop)+2;
			int bottom1 = r.nextInt(maxBottom)+2;
			while(Math.abs(randomNumber-((float)top1/(float)bottom1)) > maxMargin) {
				top1 = r.nextInt(maxTop)+2;
				// Redraws use a bottom of 2 to 11 instead of maxBottom, so only the first draw can
				// give a larger denominator.
				bottom1 = r.nextInt(10)+2;
				Tools.log("randnr: "+randomNumber+" topbottom: "+top1+" "+bottom1);
			}
			float leftnumber = ((float)top1/(float)bottom1);
			// The cast truncates to a whole number near the fraction; the loop below rerolls until
			// it differs, e.g. 7/2 = 3.5 against 3 or 4.
			float rightnumber = (int) (leftnumber+(((r.nextFloat()-0.5f)*2.f)));
			while(Math.abs(leftnumber - rightnumber)<0.001f) {
				rightnumber = (int) (leftnumber+(((r.nextFloat()-0.5f)*3.f)));
			}
			boolean reverseSides = r.nextBoolean();
			if(reverseSides) {
				float g = rightnumber;
				rightnumber = leftnumber;
				leftnumber = g;
			}
			String sign = ">";
			// sign is chosen from the numbers after any swap, so the printed relation holds
			// exactly when eqCorrect is true.
			if(eqCorrect && leftnumber < rightnumber || !eqCorrect && leftnumber > rightnumber) {
				sign = "<";
			}
			if(reverseSides) {
				middleTextString = ((int)leftnumber)+" "+sign+" "+top1+"/"+bottom1;
			} else {
				middleTextString = top1+"/"+bottom1+" "+sign+" "+(int)rightnumber;
			}
		}
		
		return eqCorrect;
	}
	
	private boolean isPrime(int i) {
		// Only numbers below equationGameMaxPrime are in the list.
		return primes.contains(i);
	}
}

/*
 * Replaces the whole standards set in the settings standards editor with one of six sets, chosen
 * by the index of the tapped dialog item. Each branch writes the title to both the view's field
 * and its edit box and sets categoryCount. It then fills categoryNames, subcategoryCounts and the
 * standards grid one category at a time, and calls HtmlHelper.refreshStandards last. Indexes 0 and
 * 1 use literal text written here; indexes 2 to 5 split pipe-separated string resources. Any other
 * index leaves the view unchanged.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.util.HtmlHelper;
import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsStandardsView;

/**
 * Holds no data of its own beyond the target view; each click rewrites public fields that belong
 * to that view.
 */
public class StandardsChoiceListener implements DialogInterface.OnClickListener
{
  /**
   * The editor whose title, counts, names and standards grid are overwritten; it also resolves the
   * string resources used by the science sets.
   */
  public final SettingsStandardsView standardsView;

  /**
   * Only stores the reference; nothing is loaded until a dialog item is tapped.
   */
  public StandardsChoiceListener(SettingsStandardsView theView)
  {
    standardsView = theView;
  }

  /**
   * which is the zero-based position of the tapped item; the if/else chain means at most one
   * branch runs per click, and the dialog argument is not used.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // First set: four categories holding 7, 7, 4 and 13 standards, 31 in all, every string written
    // as a literal.
    if (which == 0)
    {
      // The title is stored in two places, the field and the visible edit box, and both get
      // identical text so the stored value and what is shown match.
      standardsView.title = "Common Core: HS Algebra";
      standardsView.titleEdit.setText("Common Core: HS Algebra");

      // categoryCount marks how many leading slots of categoryNames and subcategoryCounts belong
      // to the set; only slots 0 to 3 are written below, and any higher slots keep whatever they
      // held.
      standardsView.categoryCount = 4;

      // Each category is written as name, then count, then that many strings at standards[c][0]
      // upward; the count must equal the number of strings written, here 7 for columns 0 through
      // 6.
      standardsView.categoryNames[0] = "HSA - Seeing Structure in Expressions";
      standardsView.subcategoryCounts[0] = 7;
      standardsView.standards[0][0] = "HSA-SSE-A1A: Interpret parts of an expression, such as terms, factors, and coefficients.";
      standardsView.standards[0][1] = "HSA-SSE-A1B: Interpret complicated expressions by viewing one or more of their parts as a single entity.";
      standardsView.standards[0][2] = "HSA-SSE-A2: Use the structure of an expression to identify ways to rewrite it.";
      standardsView.standards[0][3] = "HSA-SSE-B3A: Factor a quadratic expression to reveal the zeros of the function it defines.";
      standardsView.standards[0][4] = "HSA-SSE-B3B: Complete the square in a quadratic expression to reveal the maximum or minimum value of the function it defines.";
      standardsView.standards[0][5] = "HSA-SSE-B3C: Use the properties of exponents to transform expressions for exponential functions. ";
      standardsView.standards[0][6] = "HSA-SSE-B4: Derive the formula for the sum of a finite geometric series (when the common ratio is not 1), and use the formula to solve problems.";

      // Row 1 follows the same layout; each entry is stored verbatim with its code prefix before
      // the colon, so the prefix is part of the string itself.
      standardsView.categoryNames[1] = "HSA - Arithmetic with Polynomials & Rational Expressions";
      standardsView.subcategoryCounts[1] = 7;
      standardsView.standards[1][0] = "HSA-APR-A1: Understand that polynomials form a system analogous to the integers, namely, they are closed under the operations of addition, subtraction, and multiplication; add, subtract, and multiply polynomials.";
      standardsView.standards[1][1] = "HSA-APR-B2: Know and apply the Remainder Theorem: For a polynomial p(x) and a number a, the remainder on division by x - a is p(a), so p(a) = 0 if and only if (x - a) is a factor of p(x).";
      standardsView.standards[1][2] = "HSA-APR-B3: Identify zeros of polynomials when suitable factorizations are available, and use the zeros to construct a rough graph of the function defined by the polynomial.";
      standardsView.standards[1][3] = "HSA-APR-C4: Prove polynomial identities and use them to describe numerical relationships. For example, the polynomial identity (x2 + y2)2 = (x2 - y2)2 + (2xy)2 can be used to generate Pythagorean triples.";
      standardsView.standards[1][4] = "HSA-APR-C5: Know and apply the Binomial Theorem for the expansion of (x + y)n in powers of x and y for a positive integer n, where x and y are any numbers, with coefficients determined for example by Pascal's Triangle.";
      standardsView.standards[1][5] = "HSA-APR-D6: Rewrite simple rational expressions in different forms; write a(x)/b(x) in the form q(x) + r(x)/b(x), where a(x), b(x), q(x), and r(x) are polynomials with the degree of r(x) less than the degree of b(x), using inspection, long division, or, for the more complicated examples, a computer algebra system.";
      standardsView.standards[1][6] = "HSA-APR-D7: Understand that rational expressions form a system analogous to the rational numbers, closed under addition, subtraction, multiplication, and division by a nonzero rational expression; add, subtract, multiply, and divide rational expressions.";

      // With a count of 4, only columns 0 to 3 of row 2 are written; any later columns keep older
      // text but fall outside the count.
      standardsView.categoryNames[2] = "HSA - Creating Equations";
      standardsView.subcategoryCounts[2] = 4;
      standardsView.standards[2][0] = "HSA-CED-A1: Create equations and inequalities in one variable and use them to solve problems. Include equations arising from linear and quadratic functions, and simple rational and exponential functions.";
      standardsView.standards[2][1] = "HSA-CED-A2: Create equations in two or more variables to represent relationships between quantities; graph equations on coordinate axes with labels and scales.";
      standardsView.standards[2][2] = "HSA-CED-A3: Represent constraints by equations or inequalities, and by systems of equations and/or inequalities, and interpret solutions as viable or nonviable options in a modeling context. (For example, represent inequalities describing nutritional and cost constraints on combinations of different foods.)";
      standardsView.standards[2][3] = "HSA-CED-A4: Rearrange formulas to highlight a quantity of interest, using the same reasoning as in solving equations. (For example, rearrange Ohm's law V = IR to highlight resistance R.)";

      standardsView.categoryNames[3] = "HSA - Reasoning with Equations & Inequalities";
      // Thirteen is the longest row in this branch, so standards[3] needs at least 13 columns,
      // indices 0 to 12, or the assignments below throw ArrayIndexOutOfBoundsException after the
      // earlier rows are already overwritten.
      standardsView.subcategoryCounts[3] = 13;
      standardsView.standards[3][0] = "HSA-REI-A1: Explain each step in solving a simple equation as following from the equality of numbers asserted at the previous step, starting from the assumption that the original equation has a solution. Construct a viable argument to justify a solution method.";
      standardsView.standards[3][1] = "HSA-REI-A2: Solve simple rational and radical equations in one variable, and give examples showing how extraneous solutions may arise.";
      standardsView.standards[3][2] = "HSA-REI-B3: Solve linear equations and inequalities in one variable, including equations with coefficients represented by letters.";
      standardsView.standards[3][3] = "HSA-REI-B4A: Use the method of completing the square to transform any quadratic equation in x into an equation of the form (x - p)2 = q that has the same solutions. Derive the quadratic formula from this form.";
      standardsView.standards[3][4] = "HSA-REI-B4B: Solve quadratic equations by inspection (e.g., for x2 = 49), taking square roots, completing the square, the quadratic formula and factoring, as appropriate to the initial form of the equation. Recognize when the quadratic formula gives complex solutions and write them as a ± bi for real numbers a and b.";
      standardsView.standards[3][5] = "HSA-REI-C5: Prove that, given a system of two equations in two variables, replacing one equation by the sum of that equation and a multiple of the other produces a system with the same solutions.";
      standardsView.standards[3][6] = "HSA-REI-C6: Solve systems of linear equations exactly and approximately (e.g., with graphs), focusing on pairs of linear equations in two variables.";
      standardsView.standards[3][7] = "HSA-REI-C7: Solve a simple system consisting of a linear equation and a quadratic equation in two variables algebraically and graphically. For example, find the points of intersection between the line y = -3x and the circle x2 + y2 = 3.";
      standardsView.standards[3][8] = "HSA-REI-C8: Represent a system of linear equations as a single matrix equation in a vector variable.";
      standardsView.standards[3][9] = "HSA-REI-C9: Find the inverse of a matrix if it exists and use it to solve systems of linear equations (using technology for matrices of dimension 3 × 3 or greater).";
      standardsView.standards[3][10] = "HSA-REI-D10: Understand that the graph of an equation in two variables is the set of all its solutions plotted in the coordinate plane, often forming a curve (which could be a line).";
      standardsView.standards[3][11] = "HSA-REI-D11: Explain why the x-coordinates of the points where the graphs of the equations y = f(x) and y = g(x) intersect are the solutions of the equation f(x) = g(x); find the solutions approximately, e.g., using technology to graph the functions, make tables of values, or find successive approximations. Include cases where f(x) and/or g(x) are linear, polynomial, rational, absolute value, exponential, and logarithmic functions.*";
      standardsView.standards[3][12] = "HSA-REI-D12: Graph the solutions to a linear inequality in two variables as a half-plane (excluding the boundary in the case of a strict inequality), and graph the solution set to a system of linear inequalities in two variables as the intersection of the corresponding half-planes.";

      // Called only after the title, count, all four names and all 31 strings are set, so it is
      // handed the finished set.
      HtmlHelper.refreshStandards(standardsView);
    }
    else if (which == 1)
    {
      // Second set: six categories of 13, 12, 5, 7, 4 and 3 standards, 44 in all. No other branch
      // fills more than four categories, so categoryNames and subcategoryCounts need at least six
      // slots.
      standardsView.title = "Common Core: HS Geometry";
      standardsView.titleEdit.setText("Common Core: HS Geometry");

      // Six is the largest categoryCount any branch sets; indices 0 to 5 are all written below.
      standardsView.categoryCount = 6;

      standardsView.categoryNames[0] = "HSG - Congruence";
      // Thirteen entries again, so row 0 needs 13 columns, the same width the first set needs for
      // row 3.
      standardsView.subcategoryCounts[0] = 13;
      standardsView.standards[0][0] = "HSG-CO-A1: Know precise definitions of angle, circle, perpendicular line, parallel line, and line segment, based on the undefined notions of point, line, distance along a line, and distance around a circular arc.";
      standardsView.standards[0][1] = "HSG-CO-A2: Represent transformations in the plane using, e.g., transparencies and geometry software; describe transformations as functions that take points in the plane as inputs and give other points as outputs. Compare transformations that preserve distance and angle to those that do not (e.g., translation versus horizontal stretch).";
      standardsView.standards[0][2] = "HSG-CO-A3: Given a rectangle, parallelogram, trapezoid, or regular polygon, describe the rotations and reflections that carry it onto itself.";
      standardsView.standards[0][3] = "HSG-CO-A4: Develop definitions of rotations, reflections, and translations in terms of angles, circles, perpendicular lines, parallel lines, and line segments.";
      standardsView.standards[0][4] = "HSG-CO-A5: Given a geometric figure and a rotation, reflection, or translation, draw the transformed figure using, e.g., graph paper, tracing paper, or geometry software. Specify a sequence of transformations that will carry a given figure onto another.";
      standardsView.standards[0][5] = "HSG-CO-B6: Use geometric descriptions of rigid motions to transform figures and to predict the effect of a given rigid motion on a given figure; given two figures, use the definition of congruence in terms of rigid motions to decide if they are congruent.";
      standardsView.standards[0][6] = "HSG-CO-B7: Use the definition of congruence in terms of rigid motions to show that two triangles are congruent if and only if corresponding pairs of sides and corresponding pairs of angles are congruent.";
      standardsView.standards[0][7] = "HSG-CO-B8: Explain how the criteria for triangle congruence (ASA, SAS, and SSS) follow from the definition of congruence in terms of rigid motions.";
      standardsView.standards[0][8] = "HSG-CO-C9: Prove theorems about lines and angles. Theorems include: vertical angles are congruent; when a transversal crosses parallel lines, alternate interior angles are congruent and corresponding angles are congruent; points on a perpendicular bisector of a line segment are exactly those equidistant from the segment's endpoints.";
      // Literals here contain non-ASCII characters such as the degree sign, and later the
      // square-root sign; the source must be compiled with a matching file encoding for them to
      // come through intact.
      standardsView.standards[0][9] = "HSG-CO-C10: Prove theorems about triangles. Theorems include: measures of interior angles of a triangle sum to 180°; base angles of isosceles triangles are congruent; the segment joining midpoints of two sides of a triangle is parallel to the third side and half the length; the medians of a triangle meet at a point.";
      standardsView.standards[0][10] = "HSG-CO-C11: Prove theorems about parallelograms. Theorems include: opposite sides are congruent, opposite angles are congruent, the diagonals of a parallelogram bisect each other, and conversely, rectangles are parallelograms with congruent diagonals.";
      standardsView.standards[0][11] = "HSG-CO-C12: Make formal geometric constructions with a variety of tools and methods (compass and straightedge, string, reflective devices, paper folding, dynamic geometric software, etc.). Copying a segment; copying an angle; bisecting a segment; bisecting an angle; constructing perpendicular lines, including the perpendicular bisector of a line segment; and constructing a line parallel to a given line through a point not on the line.";
      standardsView.standards[0][12] = "HSG-CO-C13: Construct an equilateral triangle, a square, and a regular hexagon inscribed in a circle.";

      standardsView.categoryNames[1] = "HSG - Similarity, Right Triangles, & Trigonometry";
      // Twelve entries fill columns 0 to 11 of row 1.
      standardsView.subcategoryCounts[1] = 12;
      standardsView.standards[1][0] = "HSG-SRT-A1A: A dilation takes a line not passing through the center of the dilation to a parallel line, and leaves a line passing through the center unchanged.";
      standardsView.standards[1][1] = "HSG-SRT-A1B: The dilation of a line segment is longer or shorter in the ratio given by the scale factor.";
      standardsView.standards[1][2] = "HSG-SRT-A2: Given two figures, use the definition of similarity in terms of similarity transformations to decide if they are similar; explain using similarity transformations the meaning of similarity for triangles as the equality of all corresponding pairs of angles and the proportionality of all corresponding pairs of sides.";
      standardsView.standards[1][3] = "HSG-SRT-A3: Use the properties of similarity transformations to establish the AA criterion for two triangles to be similar.";
      standardsView.standards[1][4] = "HSG-SRT-B4: Prove theorems about triangles. Theorems include: a line parallel to one side of a triangle divides the other two proportionally, and conversely; the Pythagorean Theorem proved using triangle similarity.";
      standardsView.standards[1][5] = "HSG-SRT-B5: Use congruence and similarity criteria for triangles to solve problems and to prove relationships in geometric figures.";
      standardsView.standards[1][6] = "HSG-SRT-C6: Understand that by similarity, side ratios in right triangles are properties of the angles in the triangle, leading to definitions of trigonometric ratios for acute angles.";
      standardsView.standards[1][7] = "HSG-SRT-C7: Explain and use the relationship between the sine and cosine of complementary angles.";
      standardsView.standards[1][8] = "HSG-SRT-C8: Use trigonometric ratios and the Pythagorean Theorem to solve right triangles in applied problems.*";
      standardsView.standards[1][9] = "HSG-SRT-D9: Derive the formula A = 1/2 ab sin(C) for the area of a triangle by drawing an auxiliary line from a vertex perpendicular to the opposite side.";
      standardsView.standards[1][10] = "HSG-SRT-D10: Prove the Laws of Sines and Cosines and use them to solve problems.";
      standardsView.standards[1][11] = "HSG-SRT-D11: Understand and apply the Law of Sines and the Law of Cosines to find unknown measurements in right and non-right triangles (e.g., surveying problems, resultant forces).";

      standardsView.categoryNames[2] = "HSG - Circles";
      // Five entries, so row 2 uses columns 0 to 4.
      standardsView.subcategoryCounts[2] = 5;
      standardsView.standards[2][0] = "HSG-C-A1: Prove that all circles are similar.";
      standardsView.standards[2][1] = "HSG-C-A2: Identify and describe relationships among inscribed angles, radii, and chords. Include the relationship between central, inscribed, and circumscribed angles; inscribed angles on a diameter are right angles; the radius of a circle is perpendicular to the tangent where the radius intersects the circle.";
      standardsView.standards[2][2] = "HSG-C-A3: Construct the inscribed and circumscribed circles of a triangle, and prove properties of angles for a quadrilateral inscribed in a circle.";
      standardsView.standards[2][3] = "HSG-C-A4: Construct a tangent line from a point outside a given circle to the circle.";
      standardsView.standards[2][4] = "HSG-C-B5: Derive using similarity the fact that the length of the arc intercepted by an angle is proportional to the radius, and define the radian measure of the angle as the constant of proportionality; derive the formula for the area of a sector.";

      standardsView.categoryNames[3] = "HSG - Expressing Geometric Properties with Equations";
      // Seven entries, columns 0 to 6 of row 3.
      standardsView.subcategoryCounts[3] = 7;
      standardsView.standards[3][0] = "HSG-GPE-A1: Derive the equation of a circle of given center and radius using the Pythagorean Theorem; complete the square to find the center and radius of a circle given by an equation.";
      standardsView.standards[3][1] = "HSG-GPE-A2: Derive the equation of a parabola given a focus and directrix.";
      standardsView.standards[3][2] = "HSG-GPE-A3: Derive the equations of ellipses and hyperbolas given the foci, using the fact that the sum or difference of distances from the foci is constant.";
      standardsView.standards[3][3] = "HSG-GPE-B4: Use coordinates to prove simple geometric theorems algebraically. For example, prove or disprove that a figure defined by four given points in the coordinate plane is a rectangle; prove or disprove that the point (1, √3) lies on the circle centered at the origin and containing the point (0, 2).";
      standardsView.standards[3][4] = "HSG-GPE-B5: Prove the slope criteria for parallel and perpendicular lines and use them to solve geometric problems (e.g., find the equation of a line parallel or perpendicular to a given line that passes through a given point).";
      standardsView.standards[3][5] = "HSG-GPE-B6: Find the point on a directed line segment between two given points that partitions the segment in a given ratio.";
      standardsView.standards[3][6] = "HSG-GPE-B7: Use coordinates to compute perimeters of polygons and areas of triangles and rectangles, e.g., using the distance formula.*";

      standardsView.categoryNames[4] = "HSG - Geometric Measurement & Dimension";
      // Four entries, columns 0 to 3 of row 4.
      standardsView.subcategoryCounts[4] = 4;
      standardsView.standards[4][0] = "HSG-GMD-A1: Give an informal argument for the formulas for the circumference of a circle, area of a circle, volume of a cylinder, pyramid, and cone. Use dissection arguments, Cavalieri's principle, and informal limit arguments.";
      standardsView.standards[4][1] = "HSG-GMD-A2:  Give an informal argument using Cavalieri's principle for the formulas for the volume of a sphere and other solid figures.";
      standardsView.standards[4][2] = "HSG-GMD-A3: Use volume formulas for cylinders, pyramids, cones, and spheres to solve problems.*";
      standardsView.standards[4][3] = "HSG-GMD-B4: Identify the shapes of two-dimensional cross-sections of three-dimensional objects, and identify three-dimensional objects generated by rotations of two-dimensional objects.";

      // Last category of the set, index 5, with 3 entries; after it all six slots counted by
      // categoryCount are filled.
      standardsView.categoryNames[5] = "HSG - Modeling with Geometry";
      standardsView.subcategoryCounts[5] = 3;
      standardsView.standards[5][0] = "HSG-MG-A1: Use geometric shapes, their measures, and their properties to describe objects (e.g., modeling a tree trunk or a human torso as a cylinder).*";
      standardsView.standards[5][1] = "HSG-MG-A2: Apply concepts of density based on area and volume in modeling situations (e.g., persons per square mile, BTUs per cubic foot).*";
      standardsView.standards[5][2] = "HSG-MG-A3: Apply geometric methods to solve design problems (e.g., designing an object or structure to satisfy physical constraints or minimize cost; working with typographic grid systems based on ratios).*";

      // Runs once all six categories are in place, exactly as at the end of the first branch.
      HtmlHelper.refreshStandards(standardsView);
    }
    else if (which == 2)
    {
      // Third set: three categories whose names and standards come from string resources, so the
      // number of standards in each category is computed from the resource text.
      standardsView.title = "High School NGSS: Earth & Space Sciences";
      standardsView.titleEdit.setText("High School NGSS: Earth & Space Sciences");

      // Fixed at 3 to match the three resources read below; the number of standards per category
      // is not fixed here and is taken from each split.
      standardsView.categoryCount = 3;

      // split takes a regular expression, so the pipe is escaped; an unescaped | would match the
      // empty string and split between every character. Element 0 becomes the category name and
      // elements 1 onward the standards: "Name|A|B" gives length 3, so a count of 2 with standards
      // "A" and "B".
      String[] standardsString = standardsView.getString(R.string.NGSSEarthHS1).split("\\|");
      standardsView.categoryNames[0] = standardsString[0];
      // One less than the split length because element 0 is the name. split drops trailing empty
      // fields, so "Name|A|" also gives 1, and a resource with no pipe gives 0 standards.
      standardsView.subcategoryCounts[0] = standardsString.length - 1;
      // Shifts each element down by one, so split index i+1 lands in column i; the loop runs
      // exactly subcategoryCounts[0] times.
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[0][i] = standardsString[i + 1];
      }

      // The same array variable is reused for the next resource; each category's count is
      // recomputed from its own split, so rows can differ in length.
      standardsString = standardsView.getString(R.string.NGSSEarthHS2).split("\\|");
      standardsView.categoryNames[1] = standardsString[0];
      standardsView.subcategoryCounts[1] = standardsString.length - 1;
      // Columns of row 1 beyond this resource's count are not touched.
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[1][i] = standardsString[i + 1];
      }

      // Third and final resource for this set, filling index 2 to match the count of 3.
      standardsString = standardsView.getString(R.string.NGSSEarthHS3).split("\\|");
      standardsView.categoryNames[2] = standardsString[0];
      standardsView.subcategoryCounts[2] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[2][i] = standardsString[i + 1];
      }

      // Refreshes only after all three resources have been parsed and stored.
      HtmlHelper.refreshStandards(standardsView);
    }
    else if (which == 3)
    {
      // Fourth set: four categories, each read from its own resource in the same
      // name-then-standards pipe format as the previous branch.
      standardsView.title = "High School NGGS: Life Science";
      standardsView.titleEdit.setText("High School NGGS: Life Science");

      // Four resources follow, so slots 0 to 3 are used.
      standardsView.categoryCount = 4;

      // Parsing is identical to the previous branch: element 0 is the name, and the rest fill
      // columns 0 upward of the matching row.
      String[] standardsString = standardsView.getString(R.string.NGSSLifeHS1).split("\\|");
      standardsView.categoryNames[0] = standardsString[0];
      standardsView.subcategoryCounts[0] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[0][i] = standardsString[i + 1];
      }

      standardsString = standardsView.getString(R.string.NGSSLifeHS2).split("\\|");
      standardsView.categoryNames[1] = standardsString[0];
      standardsView.subcategoryCounts[1] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[1][i] = standardsString[i + 1];
      }

      // If a resource holds more standards than the row has columns, the loop throws partway
      // through, and rows 0 and 1 stay overwritten while the title and count already point at this
      // set.
      standardsString = standardsView.getString(R.string.NGSSLifeHS3).split("\\|");
      standardsView.categoryNames[2] = standardsString[0];
      standardsView.subcategoryCounts[2] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[2][i] = standardsString[i + 1];
      }

      // Fourth resource fills index 3, the last slot counted by categoryCount.
      standardsString = standardsView.getString(R.string.NGSSLifeHS4).split("\\|");
      standardsView.categoryNames[3] = standardsString[0];
      standardsView.subcategoryCounts[3] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[3][i] = standardsString[i + 1];
      }

      // Same closing refresh as the other branches.
      HtmlHelper.refreshStandards(standardsView);
    }
    else if (which == 4)
    {
      // Fifth set: a single category read from one resource, so only slot 0 and row 0 are
      // rewritten.
      standardsView.title = "High School NGSS: Physical Science ";
      standardsView.titleEdit.setText("High School NGSS: Physical Science ");

      // A count of 1 leaves categories 1 and up outside the set, even though their slots still
      // hold data from any earlier load.
      standardsView.categoryCount = 1;

      // Element 0 of this split is the only category name; every later element is a standard of
      // that one category.
      String[] standardsString = standardsView.getString(R.string.NGSSPhysicalHS1).split("\\|");
      standardsView.categoryNames[0] = standardsString[0];
      standardsView.subcategoryCounts[0] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[0][i] = standardsString[i + 1];
      }

      // Refreshes after the single category is stored.
      HtmlHelper.refreshStandards(standardsView);
    }
    else if (which == 5)
    {
      // Sixth set: two categories from two other resources, written to slots 0 and 1, so choosing
      // it replaces what index 4 loads rather than adding to it.
      standardsView.title = "High School NGSS: Physical Science ";
      standardsView.titleEdit.setText("High School NGSS: Physical Science ");

      // Two resources follow, so slots 0 and 1 are used.
      standardsView.categoryCount = 2;

      // Same split as the other resource branches; here element 0 names category 0.
      String[] standardsString = standardsView.getString(R.string.NGSSPhysicalHS2).split("\\|");
      standardsView.categoryNames[0] = standardsString[0];
      standardsView.subcategoryCounts[0] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[0][i] = standardsString[i + 1];
      }

      // The second resource fills slot 1 and row 1, the last category counted for this set.
      standardsString = standardsView.getString(R.string.NGSSPhysicalHS3).split("\\|");
      standardsView.categoryNames[1] = standardsString[0];
      standardsView.subcategoryCounts[1] = standardsString.length - 1;
      for (int i=0; i<standardsString.length-1; i++)
      {
        standardsView.standards[1][i] = standardsString[i + 1];
      }

      // Final refresh, run once both categories are stored.
      HtmlHelper.refreshStandards(standardsView);
    }
  }
}
